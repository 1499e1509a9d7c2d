/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places:places, not in the build: its 6.x releases
 * need a newer Compose and Kotlin), with only the members the app calls. Searches go, like the SDK's own calls, to a
 * server: the backend stand-in (the one server the app's setting names, as Endpoint holds it), whose Places-style
 * autocomplete and details endpoints answer from its studios. Results come back on the main thread, as Tasks.
 */
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.mindbodyonline.connect.utils.Endpoint
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient =
        StandInPlacesClient(checkNotNull(apiKey) { "Places must be initialized first" })
}

private class StandInPlacesClient(private val apiKey: String) : PlacesClient {
    private val executor = Executors.newSingleThreadExecutor()

    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest) =
        call("autocomplete", "input" to request.query, "sessiontoken" to request.sessionToken?.toString()) { json ->
            val predictions = json.optJSONArray("predictions")
            FindAutocompletePredictionsResponse((0 until (predictions?.length() ?: 0)).map { i ->
                val prediction = predictions!!.getJSONObject(i)
                val text = prediction.getJSONObject("structured_formatting")
                AutocompletePrediction(prediction.getString("place_id"), text.getString("main_text"), text.optString("secondary_text"))
            })
        }

    override fun fetchPlace(request: FetchPlaceRequest) =
        call("details", "place_id" to request.placeId, "sessiontoken" to request.sessionToken?.toString()) { json ->
            val location = json.getJSONObject("result").getJSONObject("geometry").getJSONObject("location")
            // Only the location is read, and the fields named in the request are ignored, while
            // the SDK fills just the fields asked for.
            FetchPlaceResponse(Place(LatLng(location.getDouble("lat"), location.getDouble("lng"))))
        }

    private fun <T> call(kind: String, vararg query: Pair<String, String?>, parse: (JSONObject) -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        executor.execute {
            try {
                val params = (query.filter { it.second != null } + ("key" to apiKey))
                    .joinToString("&") { (name, value) -> name + "=" + URLEncoder.encode(value, "UTF-8") }
                val connection = URL(Endpoint.PRODUCTION.connectServer + "maps/api/place/$kind/json?$params")
                    .openConnection() as HttpURLConnection
                val body = try {
                    (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).reader().readText()
                } finally {
                    connection.disconnect()
                }
                val json = JSONObject(body)
                val status = json.optString("status")
                // Any other status fails the Task with an IOException, while the SDK fails it with
                // an ApiException that carries the status.
                if (status != "OK" && status != "ZERO_RESULTS") throw IOException("Places $kind: $status")
                source.setResult(parse(json))
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }
}
