package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import kotlinx.coroutines.runBlocking

/**
 * The identity user id of the selected user (the signed-in user or a related user acting through them); null when
 * nobody is signed in.
 */
class GetSelectedIdentityUserId(
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
) {
    operator fun invoke(): IdentityUserId? = runBlocking { getSelectedUserIdentityInfo()?.identityUserId }
}
