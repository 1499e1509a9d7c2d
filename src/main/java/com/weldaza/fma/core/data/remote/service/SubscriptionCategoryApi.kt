/*
 * Declares one Retrofit suspend call that fetches the service categories offered for purchase at a
 * gym.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.GetServiceCategoryResponse
import retrofit2.http.GET
import retrofit2.http.Path

/** Suspend-based API for subscription category (service categories) endpoints. */
interface SubscriptionCategoryApi {

    /**
     * gymId is a String here, unlike the Int ids in GymApi.
     */
    @GET("v1/subscribers/buy/categories/{gymId}")
    suspend fun getServiceCategories(
        @Path("gymId") gymId: String
    ): GetServiceCategoryResponse
}
