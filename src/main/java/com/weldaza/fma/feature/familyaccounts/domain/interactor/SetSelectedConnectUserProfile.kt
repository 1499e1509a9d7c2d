package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.model.ConnectUserProfile
import app.repository.SelectedUserConnectProfileRepository

/**
 * Keeps [ConnectUserProfile] as the Connect profile of the user the signed-in user now acts for.
 */
class SetSelectedConnectUserProfile(
    private val selectedUserConnectProfileRepository: SelectedUserConnectProfileRepository,
) {
    suspend fun saveSelectedProfile(profile: ConnectUserProfile?) {
        selectedUserConnectProfileRepository.setCurrentProfile(profile)
    }
}
