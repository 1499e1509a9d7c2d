/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: the service's calls, over HTTP (the app's client, so with its bearer token).
 */
package com.mindbodyonline.syrenix.domain.usecase

import com.mindbodyonline.syrenix.api.SyreNixApi
import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.ReservationId
import com.mindbodyonline.syrenix.domain.SpotId
import com.mindbodyonline.syrenix.domain.SpotReservation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

class ReservationUseCase(
    private val apiEnvironment: SyreNixApi.Environment,
    private val httpClient: OkHttpClient,
) {
    /** A spot of a class's room: its id and whether someone holds it. */
    data class Spot(val id: String, val taken: Boolean)

    /** The spots of a class's room; none when the class has no room layout. */
    suspend fun spots(classInstanceId: String, location: ClassLocation): List<Spot> {
        val spots: JSONArray = call("GET", "${site(location)}/classes/$classInstanceId/spots", null)
            ?.optJSONArray("spots") ?: return emptyList()
        return (0 until spots.length()).map { spots.getJSONObject(it) }.map { Spot(it.getString("id"), it.getBoolean("taken")) }
    }

    suspend fun reserve(classInstanceId: String, spotId: String, location: ClassLocation, clientId: String): SpotReservation =
        reservation(call("POST", "${site(location)}/reservations",
            JSONObject().put("classId", classInstanceId).put("spotId", spotId).put("clientId", clientId))!!)

    suspend fun confirm(reservationId: String, location: ClassLocation, visitId: String, spotId: String?): SpotReservation =
        reservation(call("POST", "${site(location)}/reservations/$reservationId/confirm",
            JSONObject().put("visitId", visitId).apply { if (spotId != null) put("spotId", spotId) })!!)

    suspend fun byVisit(visitId: String, location: ClassLocation): SpotReservation? =
        call("GET", "${site(location)}/visits/$visitId/reservation", null)?.let(::reservation)

    suspend fun byClient(clientId: String, classInstanceId: String, location: ClassLocation): SpotReservation? =
        call("GET", "${site(location)}/classes/$classInstanceId/reservation?clientId=$clientId", null)?.let(::reservation)

    suspend fun changeSpot(visitId: String, spotId: String, location: ClassLocation): SpotReservation =
        reservation(call("PUT", "${site(location)}/visits/$visitId/reservation", JSONObject().put("spotId", spotId))!!)

    private fun site(location: ClassLocation) = "${apiEnvironment.baseUrl}syrenix/v1/sites/${location.siteId.value}"

    private fun reservation(o: JSONObject) =
        SpotReservation(
            ReservationId(o.getString("reservationId")), SpotId(o.getString("spotId")), o.getString("classId"),
            if (o.getBoolean("confirmed")) SpotReservation.Status.CONFIRMED else SpotReservation.Status.PENDING,
        )

    /** The answer's JSON; null for 404; an [IOException] for any other failure. */
    private suspend fun call(method: String, url: String, body: JSONObject?): JSONObject? = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
            .build()
        httpClient.newCall(request).execute().use { response ->
            when {
                response.code == 404 -> null
                !response.isSuccessful -> throw IOException("Spot reservation: HTTP ${response.code}")
                else -> JSONObject(response.body!!.string())
            }
        }
    }
}
