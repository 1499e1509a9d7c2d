package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.familyaccounts.domain.BusinessLink
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo

/** A user and their business link at a site, when they have one. */
data class UserBusinessLinkResult(val userIdentityInfo: ConnectUserProfileInfo, val businessLink: BusinessLink?)
