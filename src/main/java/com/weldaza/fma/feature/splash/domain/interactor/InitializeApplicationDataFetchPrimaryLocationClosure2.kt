/*
 * Turns a user-auth progress state into the final Ready state. It may first copy legacy locations
 * into the credentials manager, then resolves a primary location id from the selected location's
 * site and location ids. It saves that id and wraps it, with the user id, in a CompleteState.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import auth.AuthState
import auth.Effect
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.InitializationState
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.InitializationState.ProgressState
import kotlinx.coroutines.CoroutineScope
import model.LocationRequest
import logging.AppLogger

/**
 * Resolves the preferred location once the profile data is available.
 */
internal class InitializeApplicationDataFetchPrimaryLocationClosure2(
    private val state: ProgressState.UserAuthState,
    private val data: InitializeApplicationData,
) : suspend (CoroutineScope) -> InitializationState.CompleteState {
    /**
     * Saves legacy locations when appropriate and returns the final authentication state.
     */
    override suspend fun invoke(scope: CoroutineScope): InitializationState.CompleteState {
        // Legacy locations are fetched and saved only when the token state is Effect.NavigateBack;
        // a failure is logged and swallowed, so the primary location is still resolved.
        if (state.tokenState is Effect.NavigateBack) {
            try {
                data.credentialsManager.saveLegacyLocations(data.getLegacyLocations.invoke())
            } catch (e: Exception) {
                AppLogger.error(e, "Error fetching legacy locations")
            }
        }
        // Both request ids and the resolved id go through toInt, so the id saved below and the one
        // placed in AuthState.Ready are the same Int value.
        val primaryLocationId = data.getMasterLocationId.resolveLocationId(
            LocationRequest(
                siteId = state.selectedLocationState.selectedLocation.location.siteId.toInt(),
                siteLocationId =
                    state.selectedLocationState.selectedLocation
                        .location
                        .locationId.toInt(),
            ),
        ).toInt()
        data.credentialsManager.saveLocationId(primaryLocationId)
        // previousStep keeps the progress state that produced this result.
        return InitializationState.CompleteState(
            initState = AuthState.Ready(
                state.identityUserId,
                primaryLocationId,
            ),
            previousStep = state,
        )
    }
}
