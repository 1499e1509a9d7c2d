/*
 * Stand-in for the Google Places SDK's requests, responses and client (see api/Places.kt): only the members the app
 * calls.
 */
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

/**
 * Autocomplete requests here hold only a query and a session token, unlike the Places SDK, whose
 * requests also take options such as location bias and country filters; fetch requests carry a
 * place id, its fields and a token.
 */
interface PlacesClient {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>
}

class FindAutocompletePredictionsRequest private constructor(val query: String?, val sessionToken: AutocompleteSessionToken?) {
    class Builder {
        private var query: String? = null
        private var sessionToken: AutocompleteSessionToken? = null

        fun setQuery(query: String?) = apply { this.query = query }

        fun setSessionToken(token: AutocompleteSessionToken?) = apply { sessionToken = token }

        fun build() = FindAutocompletePredictionsRequest(query, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest private constructor(
    val placeId: String,
    val placeFields: List<Place.Field>,
    val sessionToken: AutocompleteSessionToken?,
) {
    class Builder(private val placeId: String, private val placeFields: List<Place.Field>) {
        private var sessionToken: AutocompleteSessionToken? = null

        fun setSessionToken(token: AutocompleteSessionToken?) = apply { sessionToken = token }

        fun build() = FetchPlaceRequest(placeId, placeFields, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>) = Builder(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)
