/*
 * Runs one Places autocomplete query for the given text, reusing the model's session token so
 * related requests share a session. The result comes back through task listeners: success goes to
 * SearchPlacesResponseHandler, failure clears the results.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import kotlinx.coroutines.CoroutineScope

internal class LocationPickerV2ViewModelSearchPlacesClosure(
    private val query: String,
    private val model: LocationPickerV2ViewModel,
    private val onComplete: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = FindAutocompletePredictionsRequest.builder()
            .setQuery(query)
            .setSessionToken(model.sessionToken)
            .build()

        // Invoke returns once the listeners are attached; results arrive later through the task.
        model.placesClient.findAutocompletePredictions(request).apply {
            addOnSuccessListener(SearchPlacesResponseHandler(model, onComplete, query)::invoke)
            // On failure onComplete is not called; only the results are emptied.
            addOnFailureListener { exception ->
                exception.printStackTrace()
                // Clear autocomplete results on failure
                model.mutableAutocompleteResults.postValue(emptyList())
            }
        }
    }
}
