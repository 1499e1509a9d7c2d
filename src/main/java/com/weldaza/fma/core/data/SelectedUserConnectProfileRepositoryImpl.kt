/*
 * Gives the Connect profile of whoever the app acts for: the selected related user, or else the
 * user of the current access token. A profile set with setCurrentProfile is returned only while it
 * belongs to that user; otherwise the profile repository is asked for it.
 */
package com.weldaza.fma.core.data

import app.model.ConnectUserProfile
import app.repository.ConnectUserProfileRepository
import app.repository.PasswordAuthorizationRepository
import app.repository.RelatedUserIdentityInfoRepository
import app.repository.SelectedUserConnectProfileRepository
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * The cached Connect profile of the selected related user, else of the signed-in user.
 */
class SelectedUserConnectProfileRepositoryImpl(
    private val connectUserProfileRepository: ConnectUserProfileRepository,
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository,
    private val passwordAuthorizationRepository: PasswordAuthorizationRepository,
) : SelectedUserConnectProfileRepository {

    private var selectedProfile: ConnectUserProfile? = null

    override fun setCurrentProfile(profile: ConnectUserProfile?) {
        selectedProfile = profile
    }

    override fun getCurrentProfile(): ConnectUserProfile? {
        // With no selection and no access token there is nobody to look up, so the result is null.
        val identityUserId = relatedUserIdentityInfoRepository.selectedRelatedUser().value?.identityUserId
            ?: passwordAuthorizationRepository.getAccessToken()?.userId?.let(::IdentityUserId)
            ?: return null
        return selectedProfile?.takeIf { it.identityUserId == identityUserId }
            ?: connectUserProfileRepository.getProfile(identityUserId)
    }
}
