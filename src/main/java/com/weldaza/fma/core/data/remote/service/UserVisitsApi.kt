/*
 * Retrofit call fetching one page of a user's visits for an owner, narrowed by optional date
 * bounds and kinds of visit.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.UserVisitsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The REST API's list of a user's visits. */
interface UserVisitsApi {

    /**
     * Retrofit leaves each null argument out of the query; visitStatus, pageIndex and itemsOnPage
     * are always sent.
     */
    @GET("rest/user/{userId}/visits")
    suspend fun getVisits(
        @Path("userId") userId: String,
        @Query("ownerId") ownerId: Int,
        @Query("upcomingStartDate") upcomingStartDate: String?,
        @Query("historyEndDate") historyEndDate: String?,
        @Query("includeClasses") includeClasses: Boolean?,
        @Query("includeAppointments") includeAppointments: Boolean?,
        @Query("includeEnrollments") includeEnrollments: Boolean?,
        @Query("includeWaitlist") includeWaitlist: Boolean?,
        @Query("visitStatus") visitStatus: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("itemsOnPage") itemsOnPage: Int,
    ): UserVisitsResponse
}
