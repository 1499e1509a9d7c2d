/*
 * Stand-in for the token model of the maker's OAuth library for OkHttp (com.mindbodyonline.android.auth.okhttp),
 * which cannot be had: only the members the app reads.
 */
package com.mindbodyonline.android.auth.okhttp.domain.model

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
)
