package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.repository.RelatedUserIdentityInfoRepository
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * The identity user id of the related user the signed-in user acts for; null when they act for themselves.
 */
class FamilyAccountGateway(private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository) {
    operator fun invoke(): IdentityUserId? = relatedUserIdentityInfoRepository.selectedRelatedUser().value?.identityUserId
}
