/*
 * Runs a third-party OpenID sign-in and turns the activity result into an AuthorizationResponse.
 * invoke creates a fresh AuthorizationService, asks GetOpenIdAuthIntent for the provider's intent,
 * then suspends in launchAuth. launchAuth registers a one-shot result launcher on the caller's
 * registry and launches the intent. When the result arrives, the callback releases the launcher
 * and the service, and the companion helpers either produce the response or throw
 * ThirdPartyAuthException.
 */
package com.weldaza.fma.feature.login.domain.interactor

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import app.model.UseCase
import com.weldaza.fma.core.data.remote.service.AuthServiceFactory
import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import params3.GetOpenIdAuthIntentParam
import params3.LaunchThirdPartyAuthParam

@StabilityInferred(parameters = 0)
class GetThirdPartyAuthCode(
    private val getOpenIdAuthIntent: GetOpenIdAuthIntent,
    private val authServiceFactory: AuthServiceFactory,
    private val contract: ActivityResultContract<Intent, ActivityResult> = ActivityResultContracts.StartActivityForResult()
): UseCase<LaunchThirdPartyAuthParam, AuthorizationResponse> {

    companion object {
        /**
         * The response extra is checked before the exception extra, so an intent carrying both
         * yields a response.
         */
        private fun parseAuthResponse(data: Intent?): AuthorizationResponse {
            if (data == null) throw ThirdPartyAuthException("Authorization result data was null")

            return when {
                data.hasExtra("net.openid.appauth.AuthorizationResponse") -> {
                    data.toAuthResponse()
                }
                data.hasExtra("net.openid.appauth.AuthorizationException") -> {
                    // toAuthException builds the exception rather than throwing it, so the throw
                    // happens here.
                    throw data.toAuthException()
                }
                else -> throw ThirdPartyAuthException("Unknown error")
            }
        }

        private fun Intent.toAuthResponse(): AuthorizationResponse {
            return kotlin.runCatching {
                // Because runCatching is inline, this return leaves toAuthResponse directly on
                // success. A null response throws, and getOrElse then wraps it as "Error
                // processing auth response".
                return AuthorizationResponse.fromIntent(this) ?: throw ThirdPartyAuthException("AuthorizationResponse was null")
            }.getOrElse {
                throw ThirdPartyAuthException("Error processing auth response", it)
            }
        }

        private fun Intent.toAuthException(): ThirdPartyAuthException {
            return kotlin.runCatching {
                // A parse failure is also turned into a ThirdPartyAuthException instead of
                // escaping, so callers only see that type.
                net.openid.appauth.AuthorizationException.fromIntent(this)?.let {
                    ThirdPartyAuthException("Authorization failed", cause = it)
                } ?: ThirdPartyAuthException("AuthorizationException was null")
            }.getOrElse {
                ThirdPartyAuthException("Error processing auth response", it)
            }
        }
    }

    override suspend fun invoke(args: LaunchThirdPartyAuthParam?): AuthorizationResponse {
        checkNotNull(args) { "LaunchThirdPartyAuthParam must not be null" }
        // The service is created per call and disposed in the result callback, so each invocation
        // owns its own instance.
        val authService = authServiceFactory.createAuthService()
        val intent = getOpenIdAuthIntent(GetOpenIdAuthIntentParam(authService, args.provider))
        // Any exception thrown during parsing arrives through resumeWith and is rethrown here to
        // the caller.
        return launchAuth(args, authService, intent) ?: throw IllegalStateException("LaunchThirdPartyAuthParam must not be null")
    }

    private suspend fun launchAuth(
        args: LaunchThirdPartyAuthParam,
        authService: AuthorizationService,
        intent: Intent,
    ) = suspendCoroutine<AuthorizationResponse?> { continuation ->
        // Held in a ref so the result callback can reach the launcher it was registered with.
        val launcher = Ref.ObjectRef<ActivityResultLauncher<Intent>>()
        // This register overload takes no LifecycleOwner, so the launcher stays registered until
        // unregister is called in the callback.
        launcher.element = args.activityResultRegistry.register(
            "ThirdPartyAuth",
            contract
        ) { result ->
            launcher.element.unregister()
            // The callback is the only place the service is disposed; if no result ever arrives,
            // the service is not released.
            authService.dispose()
            continuation.resumeWith(runCatching { parseAuthResponse(result.data) })
        }
        // The launch runs after element is assigned, so the callback can always reach the launcher
        // to unregister it.
        launcher.element.launch(intent)
    }
}
