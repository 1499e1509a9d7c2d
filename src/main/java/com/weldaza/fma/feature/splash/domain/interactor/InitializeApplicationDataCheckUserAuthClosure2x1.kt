/*
 * Picks the next initialization step after a location has been chosen, as a suspending function
 * object run inside a caller's coroutine scope. It first lets data decide on a token refresh and
 * stops early on OpenSettings or Dismiss. Otherwise it starts a background identity fetch, reloads
 * the primary profile, purges user data when the profile and identity user ids differ, and returns
 * a UserAuthState. IO and HTTP failures become CompleteState values, and a 401 or 403 may rerun
 * checkUserAuth once with retrying turned off.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import app.model.ConnectUserProfile
import auth.AuthState
import auth.Effect
import com.mindbodyonline.android.auth.okhttp.domain.interactor.result.HttpException
import com.weldaza.fma.core.functional.Resource2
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
        // Set by the background fetch; a non-null value at the time of an IOException turns that
        // failure into Processing instead of Error.
        val prefetchJobRef = AtomicReference<Any?>(null)
        // The first pass (retryAfterAuthFailure true) does not force a refresh, while the inner
        // retry call below passes false and so forces one.
        val checkEffect = data.maybeRefreshToken(force = !retryAfterAuthFailure)

        when (checkEffect) {
            Effect.OpenSettings -> {
                return ProgressState.UserAuthState(
                    userTokenState = checkEffect,
                    identityUser = null,
                    selectedLocationState = apiUserState,
                )
            }

            Effect.Dismiss -> {
                return InitializationState.CompleteState(
                    initState = AuthState.Processing,
                    previousStep = apiUserState,
                )
            }

            Effect.NavigateBack -> {
                // Continue with loading the user profile below
            }
        }

        var prefetchJob: Job? = null
        val result: InitializationState = try {
            // Runs alongside the profile loads below, so its result may or may not be present when
            // an exception is caught.
            prefetchJob = scope.launch {
                prefetchJobRef.set(data.getRelatedUserIdentityInfo(RelatedIdentityParams.Default))
            }
            // A forced refresh gives a current profile id to compare against the stored identity
            // user.
            var primaryUserProfile: ConnectUserProfile = data.getPrimaryConnectUserProfile
                .asSuspending(GetPrimaryConnectUserProfileParam(forceRefresh = true))
            val gymConsumer = data.getPrimaryUserIdentityInfo.invoke()
            // A null gymConsumer compares against null, so user data is purged unless the
            // profile's identityUserId is also null.
            if (primaryUserProfile.identityUserId != gymConsumer?.userId) {
                data.logoutUser.purgeUserData()
            }
            // Read again without forcing, after any purge, and that profile is the one stored as
            // legacy info.
            primaryUserProfile =
                data.getPrimaryConnectUserProfile.asSuspending(GetPrimaryConnectUserProfileParam(forceRefresh = false))
            data.storeLegacyInfo.invoke(primaryUserProfile)
            data.getRelatedUserIdentityInfo.invoke(RelatedIdentityParams.Default)
            ProgressState.UserAuthState(
                userTokenState = checkEffect,
                identityUser = gymConsumer,
                selectedLocationState = apiUserState,
            )
        } catch (e: IOException) {
            if (prefetchJobRef.get() != null) {
                InitializationState.CompleteState(
                    initState = AuthState.Processing,
                    previousStep = apiUserState,
                )
            } else {
                InitializationState.CompleteState(AuthState.Error(e), previousStep = apiUserState)
            }
        } catch (httpException: HttpException) {
            when (httpException.code) {
                // Both codes take the same path, and every other code falls to the Error branch.
                403, 401 -> {
                    // With the flag false this call is already the retry, so it ends in Processing
                    // instead of recursing, which keeps the nesting to one level.
                    if (!retryAfterAuthFailure) {
                        InitializationState.CompleteState(
                            AuthState.Processing,
                            previousStep = apiUserState,
                        )
                    } else {
                        // The nested call passes false, so a second 401 or 403 there returns
                        // Processing; a Resource2.Error becomes an Error state, and a success is
                        // returned unchanged.
                        when (
                            val retryState = data.checkUserAuth(
                                apiUserState = apiUserState,
                                retryAfterAuthFailure = false,
                            )
                        ) {
                            is Resource2.Error ->
                                InitializationState.CompleteState(
                                    AuthState.Error(retryState.error),
                                    previousStep = apiUserState,
                                )

                            is Resource2.Success -> retryState.data
                        }
                    }
                }

                else -> InitializationState.CompleteState(
                    AuthState.Error(httpException),
                    previousStep = apiUserState,
                )
            }
        }
        // Stops the background fetch if it is still running once a result has been chosen.
        prefetchJob?.cancel()
        return result
    }
}
