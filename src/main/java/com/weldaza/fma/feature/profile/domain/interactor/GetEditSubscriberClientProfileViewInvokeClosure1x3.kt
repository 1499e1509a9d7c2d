package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import logging.AppLogger

// Logs each state the edit profile screen is given.
internal class GetEditSubscriberClientProfileViewInvokeClosure1x3 : suspend (ProfileViewState) -> Unit {
    override suspend fun invoke(state: ProfileViewState) {
        AppLogger.tag("EditProfileView").log("Profile view state: ${state::class.simpleName}")
    }
}
