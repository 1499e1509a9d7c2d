/*
 * Runs a third-party sign-in as a Flow of ThirdPartyAuthState. invoke checks connectivity first
 * and emits a single NoNetworkException error when offline. Otherwise the flow obtains an
 * authorization code, emits AwaitingAuthToken, exchanges the code for a token, stores the token
 * and then the legacy info, and finally emits Success. Any ThirdPartyAuthException on that path
 * becomes either Cancelled or Error; other exceptions are not caught and reach the collector.
 */
package com.weldaza.fma.feature.login.domain.interactor

import androidx.activity.result.ActivityResultRegistry
import auth2.ThirdPartyAuthState
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.connect.utils.OpenIdProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import mapping.toRequestParam
import model.FlowUseCase
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import params3.LaunchThirdPartyAuthParam
import app.repository.ApplicationState

class StartThirdPartyLogIn(
    private val getThirdPartyAuthCode: GetThirdPartyAuthCode,
    private val getAuthTokenForAuthCode: GetAuthTokenForAuthCode,
    private val tokenStorage: AuthRequestParam,
    private val storeLegacyInfo: StoreLegacyInfo,
    private val networkMonitor: ApplicationState,
) : FlowUseCase<LaunchThirdPartyAuthParam, ThirdPartyAuthState> {


    override fun invoke(param: LaunchThirdPartyAuthParam?): Flow<ThirdPartyAuthState> {
        // A null parameter fails through error(), which throws IllegalStateException.
        return param?.let {
            // Connectivity is read when invoke is called, not when the returned flow is collected.
            if (networkMonitor.isConnected()) {
                startAuthFlow(it)
            } else {
                flowOf(ThirdPartyAuthState.Error(NoNetworkException()))
            }
        } ?: error("LaunchThirdPartyAuthParam must not be null")
    }

    private fun startAuthFlow(param: LaunchThirdPartyAuthParam): Flow<ThirdPartyAuthState>{
        return flow {
            try {
                val authResponse = getThirdPartyAuthCode(param)
                emit(ThirdPartyAuthState.AwaitingAuthToken)
                val tokenResponse = getAuthTokenForAuthCode(authResponse)
                storeToken(tokenResponse)
                emit(ThirdPartyAuthState.Success)
            } catch (e: ThirdPartyAuthException) {
                when {
                    // Compares the wrapped cause with AppAuth's user-cancelled constant so a
                    // dismissed login screen is reported as Cancelled instead of an error.
                    e.cause == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW -> {
                        emit(ThirdPartyAuthState.Cancelled)
                    }
                    else -> {
                        emit(ThirdPartyAuthState.Error(e))
                    }
                }
            }
        }
    }

    /**
     * The token is stored before storeLegacyInfo runs; if that call then throws, the token stays
     * stored and no Success is emitted.
     */
    private suspend fun storeToken(token: TokenResponse) {
        tokenStorage.setToken(toRequestParam(token))
        storeLegacyInfo()
    }

    companion object {
        /**
         * Builds the parameter invoke expects from a provider and the registry used to launch the
         * auth screen.
         */
        fun createParam(
            openIdProvider: OpenIdProvider,
            activityResultRegistry: ActivityResultRegistry
        ) = LaunchThirdPartyAuthParam(
            provider = openIdProvider,
            activityResultRegistry = activityResultRegistry
        )
    }
}
