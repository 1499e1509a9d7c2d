/*
 * Declares the Retrofit call that loads one subscriber's info.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.GetSubscriberInfoResponse
import retrofit2.http.GET
import retrofit2.http.Path

/** Suspend-based API for subscriber-related endpoints. */
interface SubscriberApi {

    /**
     * The userId argument fills the {subscriberId} path segment.
     */
    @GET("v1/subscribers/{subscriberId}")
    suspend fun getSubscriberInfo(
        @Path("subscriberId") userId: String,
    ): GetSubscriberInfoResponse
}
