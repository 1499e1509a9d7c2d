/*
 * Stand-in for the client parameters of the maker's OAuth library for OkHttp (com.mindbodyonline.android.auth.okhttp),
 * which cannot be had: what an authenticated OkHttp client needs (where its token is kept, how a token is renewed,
 * which answers mean the token was refused, what a dropped token sets off), with only the members the app calls.
 * The token grant itself (app.settings.MetricsSettings) and the results (app.result) are the app's own types.
 */
package com.mindbodyonline.android.auth.okhttp.domain.interactor.param

import app.result.ApiResult
import app.result.AuthResult
import app.settings.MetricsSettings
import com.mindbodyonline.android.auth.okhttp.domain.interactor.result.HttpException
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import java.util.concurrent.TimeUnit
import okhttp3.Response

/**
 * The parameters of a client that sends the token kept in [anonymousUserTokenParam]: it renews a token with the grant
 * of [refreshTokenGrantFactory], treats answers [resourceErrorHandler] accepts as a refused token, maps a failed token
 * request with [tokenErrorHandler], and calls [tokenDroppedListener] when the token is dropped.
 */
class AuthClientParam(
    clientConfiguration: ClientConfiguration,
    private val anonymousUserTokenParam: AuthRequestParam,
    tokenDroppedListener: () -> Unit = {},
    refreshBuffer: Long = 0,
    refreshBufferUnits: TimeUnit = TimeUnit.SECONDS,
    refreshTokenGrantFactory: RefreshTokenGrantFactory = createRefreshTokenGrantFactory(clientConfiguration),
    tokenErrorHandler: (Exception) -> ApiResult = tokenErrorHandler(),
    resourceErrorHandler: (Response) -> Boolean = defaultResourceErrorHandler(
        defaultResourceFilter(), defaultResourceMessageFilter()
    ),
) {
    val authConfig: ClientConfiguration = clientConfiguration
    val timeout: Long = refreshBuffer
    val timeUnit: TimeUnit = refreshBufferUnits
    val tokenGrantProvider: RefreshTokenGrantFactory = refreshTokenGrantFactory
    val isUnauthorized: (Response) -> Boolean = resourceErrorHandler
    val mapError: (Exception) -> ApiResult = tokenErrorHandler
    val onTokenCleared: () -> Unit = tokenDroppedListener
    val appendMetricsTags: (MetricsSettings, AuthResult.Success) -> AuthResult = { _, result -> result }

    fun getToken(): AccessToken? = anonymousUserTokenParam.getToken()

    fun setToken(token: AccessToken?) = anonymousUserTokenParam.setToken(token)
}

/** Makes the grant that renews a token: [refresh] for the token in use (null when there is none). */
fun interface RefreshTokenGrantFactory {
    fun refresh(token: AccessToken?): MetricsSettings

    fun getTokenGrant(token: AccessToken?): MetricsSettings = refresh(token)
}

/** A token with a refresh token is renewed with it; without one, a client token is asked for. */
fun createRefreshTokenGrantFactory(clientConfiguration: ClientConfiguration) = RefreshTokenGrantFactory { token ->
    token?.refreshToken?.let { MetricsSettings("refresh_token", mapOf("refresh_token" to it)) }
        ?: MetricsSettings("client_credentials")
}

/** A refusal of the token request (4xx) drops the token; a server failure (5xx) or no answer keeps it. */
fun tokenErrorHandler(): (Exception) -> ApiResult = { error ->
    when {
        error is HttpException && error.code in 400..499 -> ApiResult.HttpErrorResult(error)
        error is HttpException -> ApiResult.HttpFailureResult(error)
        else -> ApiResult.ExceptionResult(error)
    }
}

/** An answer refuses the token when both [resourceFilter] and [messageFilter] say so. */
fun defaultResourceErrorHandler(
    resourceFilter: (Response) -> Boolean,
    messageFilter: (Response) -> Boolean,
): (Response) -> Boolean = { resourceFilter(it) && messageFilter(it) }

/** 401 Unauthorized. */
fun defaultResourceFilter(): (Response) -> Boolean = { it.code == 401 }

/** Unless the server says why (WWW-Authenticate), and it is not the token that is invalid. */
fun defaultResourceMessageFilter(): (Response) -> Boolean = { response ->
    response.header("WWW-Authenticate")?.contains("invalid_token") ?: true
}

/** Requests waiting for a token; [clearQueue] gives them up. */
interface RequestQueue {
    fun clearQueue()
}
