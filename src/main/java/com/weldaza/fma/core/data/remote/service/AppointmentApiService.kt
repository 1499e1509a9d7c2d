/*
 * Retrofit calls that fetch or cancel one booked appointment of a user, found by the user and
 * visit ids in the path and the site in the SiteId header.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.Visit
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/** Connect API for a user's booked appointments. */
interface AppointmentApiService {
    @GET("rest/user/{userId}/appointments/{visitId}")
    suspend fun getAppointment(
        @Header("SiteId") siteId: String,
        @Path("visitId") visitId: String,
        @Path("userId") userId: String,
    ): Visit

    /**
     * Returns the raw Response so callers can read the HTTP status themselves.
     */
    @DELETE("rest/user/{userId}/appointments/{visitId}")
    suspend fun cancelAppointment(
        @Header("SiteId") siteId: String,
        @Path("visitId") visitId: String,
        @Path("userId") userId: String,
    ): Response<Unit>
}
