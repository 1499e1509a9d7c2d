/*
 * Bridges the callback from AppAuth's token request to a suspended coroutine. The caller suspends
 * on a Continuation and passes it here together with the AuthorizationService that issued the
 * request. Each completion then disposes that service and resumes the coroutine once, with either
 * the token or an exception.
 */
package com.weldaza.fma.feature.login.domain.interactor

import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import app.auth2.toThirdPartyAuthException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

/**
 * A callback used to exchange an auth code for a token.
 */
internal class AuthCompletionCallback(
    private val service: AuthorizationService,
    private val continuation: Continuation<TokenResponse>
) : AuthorizationService.TokenResponseCallback {

    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        // dispose any AuthorizationService spun up by AppAuth
        service.dispose()

        // An exception takes priority over any response delivered with it. If neither is present,
        // the caller still gets an error instead of staying suspended forever.
        if (ex != null) {
            continuation.resumeWithException(ex.toThirdPartyAuthException("Failed to exchange auth code for token"))
        } else if (response != null) {
            continuation.resume(response)
        } else {
            continuation.resumeWithException(ThirdPartyAuthException("Token Response was unexpectedly null"))
        }
    }
}
