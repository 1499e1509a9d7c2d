/*
 * Exchanges the authorization code inside an AppAuth AuthorizationResponse for a TokenResponse,
 * suspending the caller until AppAuth's asynchronous token request reports back. Each exchange
 * creates a fresh AuthorizationService from the factory. That service and the coroutine's
 * continuation go to AuthCompletionCallback, which disposes the service and resumes the coroutine.
 */
package com.weldaza.fma.feature.login.domain.interactor

import app.model.UseCase
import net.openid.appauth.ClientSecretBasic as ClientSecretAuthentication
import com.weldaza.fma.core.data.remote.service.AuthServiceFactory
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse

class GetAuthTokenForAuthCode(
    private val authServiceFactory: AuthServiceFactory,
    private val clientConfiguration: ClientConfiguration
) : UseCase<AuthorizationResponse, TokenResponse> {

    override suspend fun invoke(param: AuthorizationResponse?): TokenResponse {
        // A null response fails fast with IllegalStateException, before any service is created or
        // any request is sent.
        val authResponse = checkNotNull(param) { "AuthorizationResponse param cannot be null" }
        return exchangeAuthCode(authResponse)
    }

    private suspend fun exchangeAuthCode(
        authResponse: AuthorizationResponse
    ): TokenResponse = suspendCoroutine<TokenResponse> { continuation ->
        val authService = authServiceFactory.createAuthService()
        // The client secret is sent with HTTP Basic authentication, next to the client id in the
        // token exchange request.
        authService.performTokenRequest(
            authResponse.createTokenExchangeRequest(),
            ClientSecretAuthentication(clientConfiguration.clientSecret),
            AuthCompletionCallback(authService, continuation)
        )
    }
}
