/*
 * Stand-in for the token model of the maker's OAuth library for OkHttp (com.mindbodyonline.android.auth.okhttp),
 * which cannot be had: only the members the app reads.
 */
package com.mindbodyonline.android.auth.okhttp.domain.model

import android.util.Base64
import org.json.JSONObject

/**
 * An OAuth access token from the identity server, valid for [expiresIn] seconds from [authTime] (epoch seconds; the
 * time it was received when the server does not tell).
 */
data class AccessToken(
    val accessToken: String,
    val expiresIn: Long,
    val refreshToken: String?,
    val scope: String?,
    val tokenType: String,
    val authTime: Long = System.currentTimeMillis() / 1000,
) {
    /** The user the token was issued to: the `sub` claim of the JWT, null for a client token. */
    val userId: String?
        get() = runCatching {
            val payload = accessToken.split('.')[1]
            JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
                .optString("sub").ifEmpty { null }
        }.getOrNull()

    val RawToken: String
        get() = accessToken

    /** When the token expires, in epoch seconds. */
    val ExpiresOn: Long
        get() = authTime + expiresIn

    /** The request header that carries the token: Authorization: Bearer <token>. */
    fun bearerToken(): Pair<String, String> = "Authorization" to "Bearer $accessToken"
}
