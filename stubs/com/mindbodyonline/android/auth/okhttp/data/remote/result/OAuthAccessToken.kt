/*
 * Stand-in for the token answer model of the maker's OAuth library for OkHttp
 * (com.mindbodyonline.android.auth.okhttp), which cannot be had. Filled by Gson from the identity server's
 * `connect/token` answer, whose field names it keeps.
 */
package com.mindbodyonline.android.auth.okhttp.data.remote.result

/**
 * The identity server's answer to a token request (RFC 6749 5.1).
 */
data class OAuthAccessToken(
    val access_token: String,
    val expires_in: Long,
    val refresh_token: String?,
    val scope: String?,
    val token_type: String,
)
