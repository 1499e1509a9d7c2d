package com.weldaza.fma.feature.familyaccounts.domain.interactor

/** Whether the signed-in user has users related to them (family members they may book for). */
class HasRelatedUsers(private val getRelatedUserIdentityInfo: GetRelatedUserIdentityInfo) {
    suspend operator fun invoke(): Boolean = getRelatedUserIdentityInfo().isNotEmpty()
}
