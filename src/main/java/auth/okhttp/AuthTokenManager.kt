/*
 * Attaches the stored access token as a header to each outgoing request and, when the response
 * counts as unauthorized, refreshes the token once and retries. Token storage, the unauthorized
 * check, error mapping, metrics tagging and the token-cleared callback all come from the
 * AuthClientParam. New tokens are issued by the TokenGrantClient, and queue calls are delegated to
 * the RequestQueue. Refresh and retry run under a lock on the manager, so concurrent failing
 * requests can reuse a token another thread has already refreshed. A second unauthorized response,
 * or a failed refresh, clears the queue and throws.
 */
package auth.okhttp

import app.auth.TokenClientFactory
import app.auth.TokenGrantClient
import app.settings.MetricsSettings
import app.queue.RequestQueueFactory
import app.result.ApiResult
import app.result.AuthResult
import app.result.buildHttpException
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthClientParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.RequestQueue
import com.mindbodyonline.android.auth.okhttp.domain.interactor.result.HttpException
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

internal open class AuthTokenManager(
    private val tokenParam: AuthClientParam,
    private val requestQueue: RequestQueue,
    private val issueToken: TokenGrantClient
) : AuthRequestParam,
    RequestQueue by requestQueue {

    val timeout: Long = tokenParam.timeout
    val timeUnit: TimeUnit = tokenParam.timeUnit
    val tokenGrantUrl: String = tokenParam.authConfig.tokenGrantUrl.toString()

    /**
     * Builds both the request queue and the token client from the given OkHttpClient.
     */
    constructor(
        tokenParam: AuthClientParam,
        okHttpClient: OkHttpClient
    ) : this(
        tokenParam = tokenParam,
        requestQueue = RequestQueueFactory.create(okHttpClient),
        issueToken = TokenClientFactory.create(okHttpClient)
    )

    fun intercept(chain: Interceptor.Chain, token: AccessToken): Response {
        // Starting the count at 0 allows exactly one refresh-and-retry per request.
        return proceedAuthorized(chain, token, 0)
    }

    private fun proceedAuthorized(
        chain: Interceptor.Chain,
        token: AccessToken,
        reAuthCount: Int
    ): Response {
        val originalRequest = chain.request()

        // Send the network request with updated token
        val (tokenHeader, tokenValue) = token.bearerToken()
        // Removing the header first leaves the request with a single token header, even if the
        // caller had already set one.
        val tokenRequest = originalRequest.newBuilder()
            .removeHeader(tokenHeader)
            .addHeader(tokenHeader, tokenValue)
            .build()
        var response = chain.proceed(tokenRequest)

        // Request failed due to authorization
        if (tokenParam.isUnauthorized.invoke(response)) {
            synchronized(this@AuthTokenManager) {
                // Retry failed with a new token, bailing out
                if (reAuthCount >= 1) {
                    setToken(null)
                    requestQueue.clearQueue()
                    throw response.body.buildHttpException(response.code)
                }

                // Close original response before retrying
                response.close()

                // Use current token if already updated due to race condition
                val current = getToken()
                // Example: threads A and B both fail with token T, and A refreshes it to T2. B
                // then gets the lock, sees T2 rather than T, and retries with T2 without a second
                // grant request.
                val newToken = if (current == null || current == token) {
                    refreshToken(token).apply {
                        setToken(this)
                    }
                } else {
                    current
                }
                // Retry recursively - This call to make a network request will be blocked while token's are refreshed
                response = proceedAuthorized(chain, newToken, reAuthCount + 1)
            }
        }
        return response
    }

    @Throws(HttpException::class)
    fun refreshToken(token: AccessToken?): AccessToken {
        // Exceptions from the grant provider or the client become a failure, so both kinds of
        // error go through the same handling below.
        val tokenGrant = try {
            val managedTokenGrant = tokenParam.tokenGrantProvider.getTokenGrant(token)

            issueToken.requestToken(managedTokenGrant, tokenParam.authConfig)
                .addConditionalMetricsTags(managedTokenGrant)
        } catch (exception: Exception) {
            AuthResult.failure(exception)
        }

        return when (tokenGrant) {
            is AuthResult.Failure -> {
                val apiResult = tokenParam.mapError.invoke(tokenGrant.error)
                // The token is dropped when there was none before or when the error maps to an
                // HTTP error; other mapped results keep the stored token.
                if ((token == null) || apiResult is ApiResult.HttpErrorResult) {
                    setToken(null)
                }
                requestQueue.clearQueue()
                throw tokenGrant.error
            }
            is AuthResult.Success -> tokenGrant.value.also(::setToken)
        }
    }

    override fun getToken(): AccessToken? = tokenParam.getToken()

    override fun setToken(value: AccessToken?) {
        tokenParam.setToken(value)
        // Only clearing notifies onTokenCleared; setting a non-null token does not.
        if (value == null) tokenParam.onTokenCleared.invoke()
    }

    private fun AuthResult.addConditionalMetricsTags(tokenGrant: MetricsSettings): AuthResult {
        // Failures pass through unchanged; only a success gets metrics tags, built from the grant.
        if (this is AuthResult.Failure) return this
        return tokenParam.appendMetricsTags.invoke(tokenGrant, (this as AuthResult.Success))
    }
}
