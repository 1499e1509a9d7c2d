/*
 * Declares Retrofit suspend calls that post a verification request and create an identity user,
 * with both paths resolved relative to the base URL.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.CreateIdentityUserRequest
import com.weldaza.fma.core.data.remote.model.CreateIdentityUserResponse
import params.VerificationParams
import retrofit2.http.Body
import retrofit2.http.POST

/** Suspend-based API for identity user creation and verification requests. */
interface IdentityUserApi {

    /**
     * The response body comes back as a raw String, so interpreting it is left to the caller.
     */
    @POST("V2/Users/VerificationRequests")
    suspend fun requestVerification(@Body verificationParams: VerificationParams): String

    @POST("V2/Users")
    suspend fun createIdentityUser(
        @Body user: CreateIdentityUserRequest
    ): CreateIdentityUserResponse
}
