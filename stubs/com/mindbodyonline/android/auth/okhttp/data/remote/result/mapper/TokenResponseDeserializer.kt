/*
 * Stand-in for the token answer readers of the maker's OAuth library for OkHttp
 * (com.mindbodyonline.android.auth.okhttp), which cannot be had: only the members the app calls.
 */
package com.mindbodyonline.android.auth.okhttp.data.remote.result.mapper

import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import org.json.JSONObject

/** Reads a token endpoint's answer. */
interface TokenResponseDeserializer {
    fun deserialize(body: String): AccessToken
}

/** Reads the JSON answer of RFC 6749 5.1 (access_token, expires_in, refresh_token, scope, token_type). */
class JsonTokenResponseDeserializer : TokenResponseDeserializer {
    override fun deserialize(body: String): AccessToken = JSONObject(body).run {
        AccessToken(
            getString("access_token"),
            getLong("expires_in"),
            optString("refresh_token").ifEmpty { null },
            optString("scope").ifEmpty { null },
            getString("token_type"),
        )
    }
}
