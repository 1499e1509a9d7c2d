package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.repository.RelatedUserIdentityInfoRepository
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo

/**
 * The related user the signed-in user books for; null when they book for themselves.
 */
class FamilyAppointmentGateway(private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository) {
    operator fun invoke(): ConnectUserProfileInfo.ConnectUserEntry? = relatedUserIdentityInfoRepository.selectedRelatedUser().value
}
