/*
 * Declares suspending calls that each return an OAuth access token: one for refreshing, one for a
 * username and password, and one for client credentials.
 */
package com.weldaza.fma.core.data.remote

import com.mindbodyonline.android.auth.okhttp.data.remote.result.OAuthAccessToken

/**
 * The identity server's token endpoint: refresh token, password and client credentials grants.
 */
interface IdentityAuthService {
    suspend fun refreshToken(
        basicAuth: String,
        refreshToken: String,
        scope: String,
        grantType: String,
    ): OAuthAccessToken

    suspend fun getPasswordToken(
        basicAuth: String,
        username: String,
        password: String,
        scope: String,
        grantType: String,
        subscriberId: Long?
    ): OAuthAccessToken

    /**
     * Unlike the other two, this call takes no basic-auth value.
     */
    suspend fun getClientToken(
        scope: String,
        grantType: String,
    ): OAuthAccessToken
}
