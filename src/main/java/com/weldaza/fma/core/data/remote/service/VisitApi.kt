/*
 * Declares Retrofit suspend calls for signing a visit into classes and reading a user's visit
 * cancellation policy. Each call sends a SiteId header supplied by the caller.
 */
package com.weldaza.fma.core.data.remote.service

import params.SignInVisitParams
import com.mindbodyonline.domain.apiModels.VisitCancelModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

/** Suspend-based API for visit-related endpoints (e.g. class sign-in). */
interface VisitApi {

    /**
     * Nothing is returned, so success shows only as the call completing; Retrofit throws on a
     * non-2xx response.
     */
    @PUT("/Users/Visits/{visitId}/Classes")
    suspend fun signInToClasses(
        @Header("SiteId") siteId: String,
        @Path("visitId") visitId: Long,
        @Body signInVisit: SignInVisitParams,
    )

    @GET("/rest/user/{userId}/visits/{visitId}/cancellationpolicy")
    suspend fun getCancellationPolicy(
        @Header("SiteId") siteId: String,
        @Path("userId") userId: String,
        @Path("visitId") visitId: Long,
    ): VisitCancelModel
}
