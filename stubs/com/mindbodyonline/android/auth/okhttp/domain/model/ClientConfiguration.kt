/*
 * Stand-in for ClientConfiguration of the maker's OAuth library for OkHttp (com.mindbodyonline.android.auth.okhttp),
 * which cannot be had: only the members the app reads.
 */
package com.mindbodyonline.android.auth.okhttp.domain.model

import okhttp3.HttpUrl

/** The app's OAuth client at the identity server ([clientId], [clientSecret]) and the server's token endpoint. */
data class ClientConfiguration(
    val clientId: String,
    val clientSecret: String,
    val tokenGrantUrl: HttpUrl,
)
