/*
 * Declares a Retrofit suspend GET that looks up users by an email query parameter.
 */
package com.weldaza.fma.core.data.remote.service

import retrofit2.http.GET
import retrofit2.http.Query

interface UserLookupApi {
    /**
     * Find users by email.
     */
    @GET("users")
    suspend fun findUserByEmail(@Query("email") email: String)
}
