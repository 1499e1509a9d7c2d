/*
 * Builds a TokenGrantClient by handing TokenGrantClientImpl an OkHttp client, a token request
 * serializer and a token response deserializer. The two codecs default to
 * TokenRequestSerializerFactory.create() and JsonTokenResponseDeserializer, so callers pass only
 * the client unless they want other codecs.
 */
package app.auth

import app.auth.serialization.TokenRequestSerializer
import app.auth.serialization.TokenRequestSerializerFactory
import com.mindbodyonline.android.auth.okhttp.data.remote.result.mapper.JsonTokenResponseDeserializer
import com.mindbodyonline.android.auth.okhttp.data.remote.result.mapper.TokenResponseDeserializer
import okhttp3.OkHttpClient

object TokenClientFactory {
    fun create(okHttpClient: OkHttpClient,
               tokenRequestSerializer: TokenRequestSerializer = TokenRequestSerializerFactory.create(),
               tokenResponseDeserializer: TokenResponseDeserializer = JsonTokenResponseDeserializer()): TokenGrantClient =
        TokenGrantClientImpl(okHttpClient, tokenRequestSerializer, tokenResponseDeserializer)
}
