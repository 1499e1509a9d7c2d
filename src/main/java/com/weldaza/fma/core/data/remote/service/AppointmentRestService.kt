/*
 * Retrofit calls that book appointments at a location and list the time ranges in which staff can
 * be booked for a session type; both send the site in the SiteId header.
 */
package com.weldaza.fma.core.data.remote.service

import com.mindbodyonline.domain.AppointmentBookableTimes
import com.mindbodyonline.domain.apiModels.AppointmentBookedResponse
import com.mindbodyonline.domain.apiModels.BookAppointmentModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** REST API for booking appointments and the times staff can be booked in. */
interface AppointmentRestService {
    /**
     * Retrofit leaves a null userId or clientsAndSessions out of the query; the appointments array
     * is sent as the JSON body.
     */
    @POST("rest/appointment")
    suspend fun bookAppointment(
        @Header("SiteId") siteId: String,
        @Query("locationId") locationId: String,
        @Query("userId") accessToken: String?,
        @Query("clientsAndSessions") clientsAndSessions: String?,
        @Body appointments: Array<BookAppointmentModel>,
    ): AppointmentBookedResponse

    /**
     * A non-null staffIds array is sent as one staffIds parameter per element; null leaves the
     * parameter out.
     */
    @GET("rest/appointment/staffbookabletimeranges")
    suspend fun getStaffBookableTimeRanges(
        @Header("SiteId") siteId: String,
        @Query("studioId") studioId: Int,
        @Query("sessionTypeId") sessionTypeId: Int,
        @Query("startDateTime") startDateTime: String,
        @Query("endDateTime") endDateTime: String,
        @Query("staffIds") staffId: Array<Long>?,
    ): AppointmentBookableTimes
}
