// Stands in for the maker's identity API library (not to be had): the business links call the app makes.
package com.mindbodyonline.android.api.identity

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BusinessLinksApi {
    @GET("v1/users/{userId}/businesslinks")
    suspend fun getBusinessLinks(@Path("userId") userId: String, @Query("siteId") siteId: String): List<BusinessLinkResponse>
}

data class BusinessLinkResponse(val id: String, val clientId: String, val siteId: String)
