package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.repository.RelatedUserIdentityInfoRepository
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo.ConnectUserEntry
import kotlinx.coroutines.flow.Flow

/**
 * The related user the signed-in user acts for (a family member), null while they act for themselves.
 */
class FamilyAppointmentGateway(
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository,
) {
    operator fun invoke(): ConnectUserEntry? = relatedUserIdentityInfoRepository.selectedRelatedUser().value

    fun observeSelectedRelatedUser(): Flow<ConnectUserEntry?> = relatedUserIdentityInfoRepository.selectedRelatedUser()
}
