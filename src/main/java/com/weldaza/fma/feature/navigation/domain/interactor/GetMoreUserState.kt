/*
 * Turns the user's login status into a single AuthState for the navigation layer. Unauthenticated
 * users get Unauthenticated straight away. Authenticated users get SignedIn when a connect profile
 * is selected, and Unauthenticated when none is or the profile lookup fails.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.model.UseCase2
import app.state.AuthState
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class GetMoreUserState(
    private val gymSettings: GetGymSettings,
    private val userLoginStatus: GetUserLoginStatus,
    private val selectedConnectUserProfile: GetSelectedConnectUserProfile,
) : UseCase2<Unit, AuthState> {

    /**
     * Each collection re-reads the login status, so a new collect reflects the current status
     * rather than a cached one.
     */
    override fun invoke(param: Unit?): Flow<AuthState> = flow {
        when (userLoginStatus()) {
            LoginStatus.UNAUTHENTICATED -> {
                emit(AuthState.Unauthenticated)
                return@flow
            }

            LoginStatus.AUTHENTICATED -> {
                // The catch sits before first(), so an error from the profile flow becomes
                // Unauthenticated instead of reaching the collector, and first() makes this branch
                // emit one value.
                emit(
                    selectedConnectUserProfile().map { connectUserProfile ->
                        if (connectUserProfile == null) AuthState.Unauthenticated
                        else AuthState.SignedIn(
                            connectUser = connectUserProfile,
                            // the check-in id comes from the subscriber-client profile, not in the build yet
                            clientId = null
                        )
                    }
                        .catch { emit(AuthState.Unauthenticated) }
                        .first()
                )
            }
        }
    }
}
