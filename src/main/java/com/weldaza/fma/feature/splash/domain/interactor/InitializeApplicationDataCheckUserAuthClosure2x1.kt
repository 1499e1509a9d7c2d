package com.weldaza.fma.feature.splash.domain.interactor

import app.model.ConnectUserProfile
import auth.AuthState
import auth.Effect
import com.weldaza.fma.core.data.remote.exception.HttpException
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.InitializationState
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.InitializationState.ProgressState
import identity.RelatedIdentityParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import params2.GetPrimaryConnectUserProfileParam
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/**
 * Evaluates the current authentication flow and builds the next initialization state.
 */
internal class InitializeApplicationDataCheckUserAuthClosure2x1(
    private val retryAfterAuthFailure: Boolean,
    private val data: InitializeApplicationData,
    private val apiUserState: ProgressState.SelectedLocationState,
) : suspend (CoroutineScope) -> InitializationState {
    /**
     * Performs any required prefetch work and returns the resulting authentication state.
     */
    override suspend fun invoke(scope: CoroutineScope): InitializationState {
        val prefetchJobRef = AtomicReference<Any?>(null)
        val checkEffect = data.checkAuthEffect(setupApplication = !retryAfterAuthFailure)

        when (checkEffect) {
            Effect.OpenSettings -> {
                return ProgressState.UserAuthState(
                    effect = checkEffect,
                    gymConsumerUserInfo = null,
                    previousContent = apiUserState,
                )
            }

            Effect.Dismiss -> {
                return InitializationState.CompleteState(
                    authState = AuthState.Processing,
                    previousContent = apiUserState,
                )
            }

            Effect.NavigateBack -> {
                // Continue with loading the user profile below
            }
        }

        var prefetchJob: Job? = null
        val result: InitializationState = try {
            prefetchJob = scope.launch(
                block = InitializeApplicationDataCheckUserAuthResultClosure2x1x1(data, prefetchJobRef),
            )
            var primaryUserProfile: ConnectUserProfile = data.getPrimaryConnectUserProfile
                .loadPrimaryUserProfile(GetPrimaryConnectUserProfileParam(locallySaved = false))
            val gymConsumer = data.getConnectUserProfileInfo.invoke() as ConnectUserProfileInfo.GymConsumer?
            if (primaryUserProfile.identityUserId != gymConsumer?.userId) {
                data.logoutUser.purgeUserData()
            }
            primaryUserProfile =
                data.getPrimaryConnectUserProfile.loadPrimaryUserProfile(GetPrimaryConnectUserProfileParam(locallySaved = true))
            data.storeLegacyInfo.invoke(primaryUserProfile)
            data.getRelatedUserIdentityInfo.invoke(RelatedIdentityParams.Default)
            ProgressState.UserAuthState(
                effect = checkEffect,
                gymConsumerUserInfo = gymConsumer,
                previousContent = apiUserState,
            )
        } catch (e: IOException) {
            if (prefetchJobRef.get() != null) {
                InitializationState.CompleteState(
                    authState = AuthState.Processing,
                    previousContent = apiUserState,
                )
            } else {
                InitializationState.CompleteState(AuthState.Error(e), previousContent = apiUserState)
            }
        } catch (httpException: HttpException) {
            when (httpException.code) {
                403, 401 -> {
                    if (!retryAfterAuthFailure) {
                        InitializationState.CompleteState(
                            AuthState.Processing,
                            previousContent = apiUserState,
                        )
                    } else {
                        when (
                            val retryState = data.checkUserAuth(
                                previousContent = apiUserState,
                                retryAfterAuthFailure = false,
                            )
                        ) {
                            is Resource2.Error ->
                                InitializationState.CompleteState(
                                    AuthState.Error(retryState.exception),
                                    previousContent = apiUserState,
                                )

                            is Resource2.Success -> retryState.value
                        }
                    }
                }

                else -> InitializationState.CompleteState(
                    AuthState.Error(httpException),
                    previousContent = apiUserState,
                )
            }
        }
        prefetchJob?.cancel()
        return result
    }
}
