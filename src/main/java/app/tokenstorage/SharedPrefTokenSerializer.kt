/*
 * Turns an AccessToken into a JSON string by mapping it to AuthToken and serialising with Gson,
 * and reverses the steps when reading.
 */
package app.tokenstorage

import app.mapping3.toAuthToken
import app.auth.AuthToken
import app.tokencachemapping.toAccessToken
import com.google.gson.Gson
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.f_2
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

class SharedPrefTokenSerializer(
    private val gson: Gson
) : f_2<String> {
    override fun a(token: AccessToken): String =
        gson.toJson(token.toAuthToken())

    /**
     * If Gson yields null, for example on empty input, error() throws IllegalStateException
     * instead of returning a token.
     */
    override fun b(input: String): AccessToken =
        gson.fromJson(input, AuthToken::class.java)?.toAccessToken()
            ?: error("SharedPreference token storage malformed")
}
