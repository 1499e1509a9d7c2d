/*
 * Fetches the OpenID discovery document under the given base URI and turns AppAuth's
 * callback-based fetch into a suspending call. invoke suspends on a continuation,
 * requestConfiguration starts the fetch with the injected connection builder, and
 * handleConfigurationResult resumes that continuation from the callback. A synchronous throw while
 * starting the fetch, an AppAuth error and a null configuration all end as a
 * ThirdPartyAuthException.
 */
package com.weldaza.fma.feature.login.domain.interactor

import android.net.Uri
import app.auth2.toThirdPartyAuthException
import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import net.openid.appauth.connectivity.ConnectionBuilder as AuthConnectionBuilder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import app.model.UseCase
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration

class AuthServiceConfigFetcher(
    authBaseUrl: Uri,
    private val connectionBuilder: AuthConnectionBuilder
) : UseCase<Unit, AuthorizationServiceConfiguration> {

    /**
     * Built once at construction: appendPath adds each segment after the base path, so a base
     * ending in /realm yields /realm/.well-known/openid-configuration.
     */
    private val configUri = authBaseUrl.buildUpon()
        .appendPath(".well-known")
        .appendPath("openid-configuration")
        .build()

    override suspend fun invoke(param: Unit?): AuthorizationServiceConfiguration {
        return suspendCoroutine { cont ->
            runCatching {
                requestConfiguration(cont)
            }.onFailure {
                cont.resumeWithException(
                    ThirdPartyAuthException(
                        "Error fetching Auth Service Configuration",
                        it
                    )
                )
            }
        }
    }

    private fun requestConfiguration(cont: Continuation<AuthorizationServiceConfiguration>) {
        AuthorizationServiceConfiguration.fetchFromUrl(
            configUri,
            { configuration, ex ->
                handleConfigurationResult(cont, configuration, ex)
            },
            connectionBuilder
        )
    }

    private fun handleConfigurationResult(
        cont: Continuation<AuthorizationServiceConfiguration>,
        configuration: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?
    ) {
        // The error is checked first, so it wins even if a configuration also came back; a null
        // configuration without an error still fails rather than resuming with null.
        when {
            ex != null -> {
                cont.resumeWithException(
                    ex.toThirdPartyAuthException(
                        "Error fetching Auth Service Configuration"
                    )
                )
            }

            configuration == null -> {
                cont.resumeWithException(
                    ThirdPartyAuthException("OpenId configuration request returned empty response")
                )
            }

            else -> {
                cont.resume(configuration)
            }
        }
    }
}
