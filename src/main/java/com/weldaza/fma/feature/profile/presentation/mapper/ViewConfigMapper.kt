package com.weldaza.fma.feature.profile.presentation.mapper

import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.feature.profile.presentation.ViewConfigState

object ViewConfigMapper {
    /** Passes show their activation date unless the studio hides its membership details. */
    fun map(gymSettings: GymSettings): ViewConfigState =
        ViewConfigState(showActivationDate = gymSettings.hideMembershipProfileInfo != true)
}
