/*
 * Posts a token grant to the client configuration's token URL, with the client id and secret as
 * HTTP Basic credentials. The grant becomes the request body through the serializer. The reply
 * becomes an AuthResult: a deserialized token on success, or a failure built from the error body
 * and the status code. execute blocks until the reply arrives, so Android does not allow it on the
 * main thread.
 */
package app.auth

import app.auth.serialization.TokenRequestSerializer
import app.result.AuthResult
import app.result.buildHttpException
import app.settings.MetricsSettings
import com.mindbodyonline.android.auth.okhttp.data.remote.result.mapper.TokenResponseDeserializer
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request

/** Asks the identity server's token endpoint for a token, as the app's client (HTTP Basic). */
internal class TokenGrantClientImpl(
    private val okHttpClient: OkHttpClient,
    private val tokenRequestSerializer: TokenRequestSerializer,
    private val tokenResponseDeserializer: TokenResponseDeserializer,
) : TokenGrantClient {
    override fun requestToken(tokenGrant: MetricsSettings, clientConfiguration: ClientConfiguration): AuthResult {
        val request = Request.Builder()
            .url(clientConfiguration.tokenGrantUrl)
            .header("Authorization", Credentials.basic(clientConfiguration.clientId, clientConfiguration.clientSecret))
            .post(tokenRequestSerializer.serialize(tokenGrant))
            .build()
        // use closes the response and its body when the block ends, even if deserializing throws.
        return okHttpClient.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                // A response with no body is deserialized from an empty string.
                AuthResult.Success(tokenResponseDeserializer.deserialize(response.body?.string().orEmpty()))
            } else {
                // Any status outside 200 to 299 lands here.
                AuthResult.failure(response.body.buildHttpException(response.code))
            }
        }
    }
}
