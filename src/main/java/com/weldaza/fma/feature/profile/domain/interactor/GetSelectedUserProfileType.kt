package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.domain.ProfileType

/** Whether the profile being edited is the signed-in user's own or a family member's. */
class GetSelectedUserProfileType(private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo) {
    suspend operator fun invoke(): ProfileType =
        if (getSelectedUserIdentityInfo() is ConnectUserProfileInfo.ConnectUserEntry) ProfileType.DEPENDENT else ProfileType.CUSTODIAN
}
