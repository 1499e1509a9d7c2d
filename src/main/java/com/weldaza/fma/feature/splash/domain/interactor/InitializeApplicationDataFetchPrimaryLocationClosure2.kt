package com.weldaza.fma.feature.splash.domain.interactor

import auth.AuthState
import auth.Effect
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.InitializationState
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.InitializationState.ProgressState
import location.LocationLookupParams
import logging.AppLogger

/**
 * Resolves the preferred location once the profile data is available.
 */
internal class InitializeApplicationDataFetchPrimaryLocationClosure2(
    private val state: ProgressState.UserAuthState,
    private val data: InitializeApplicationData,
) : suspend () -> InitializationState.CompleteState {
    /**
     * Saves legacy locations when appropriate and returns the final authentication state.
     */
    override suspend fun invoke(): InitializationState.CompleteState {
        if (state.effect is Effect.NavigateBack) {
            try {
                data.locationStore.saveLegacyLocations(data.getLegacyLocations.invoke())
            } catch (e: Exception) {
                AppLogger.error(e, "Error fetching legacy locations")
            }
        }
        val primaryLocationId = data.getMasterLocationId.invoke(
            LocationLookupParams(
                siteId = state.previousContent.location.siteId.toInt(),
                mobileMerchantId =
                    state.previousContent
                        .location
                        .mobileMerchantId,
            ),
        ).toInt()
        data.locationStore.savePrimaryLocationId(primaryLocationId)
        return InitializationState.CompleteState(
            authState = AuthState.Ready(
                state.gymConsumerUserInfo,
                primaryLocationId,
            ),
            previousContent = state,
        )
    }
}
