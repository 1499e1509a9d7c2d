package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo

/** The first name of the related user the signed-in user acts for; null while they act for themselves. */
class GetIdentityUserFirstName(private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo) {
    operator fun invoke(): String? = (getSelectedUserIdentityInfo.get() as? ConnectUserProfileInfo.ConnectUserEntry)?.firstName
}
