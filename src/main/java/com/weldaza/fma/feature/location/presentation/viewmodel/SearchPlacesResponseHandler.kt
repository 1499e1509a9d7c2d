/*
 * Turns a Places autocomplete response into the list shown to the user, putting saved locations
 * whose names match the query ahead of the Places predictions. The merged list is posted to the
 * model's autocomplete results and then onComplete is called. For query "park", a saved location
 * named "Central Park Gym" comes first, followed by every prediction Places returned, in its
 * order.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import location.picker.AutocompleteResult

internal class SearchPlacesResponseHandler(
    private val model: LocationPickerV2ViewModel,
    private val onComplete: () -> Unit,
    private val query: String,
) : Function1<FindAutocompletePredictionsResponse, Unit> {
    override fun invoke(response: FindAutocompletePredictionsResponse) {
        val combinedResults = mutableListOf<AutocompleteResult>()

        // Matching ignores case; if no locations are loaded yet, no saved entries are added.
        combinedResults.addAll(
            model.locations.value
                ?.filter { it.location.name.contains(query, ignoreCase = true) }
                ?.map {
                    // Saved entries carry coordinates, while Places entries carry a place id
                    // instead.
                    AutocompleteResult.NameAutocompleteResult(
                        primaryText = it.location.name,
                        secondaryText = it.location.address,
                        latitude = it.location.latitude,
                        longitude = it.location.longitude
                    )
                } ?: emptyList()
        )

        // Add Google Places API Results
        val predictions =
            response.autocompletePredictions.map { prediction ->
                AutocompleteResult.PlacesAutocompleteResult(
                    primaryText = prediction.getPrimaryText(null).toString(),
                    secondaryText = prediction.getSecondaryText(null).toString(),
                    placeId = prediction.placeId
                )
            }
        // Appended after saved matches, so saved locations always come first.
        combinedResults.addAll(predictions)
        // postValue can be called from any thread; onComplete runs right after and may run before
        // observers see the new list.
        model.mutableAutocompleteResults.postValue(combinedResults)
        onComplete()
    }
}
