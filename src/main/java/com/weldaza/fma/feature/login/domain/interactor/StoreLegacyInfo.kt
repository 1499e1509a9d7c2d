package com.weldaza.fma.feature.login.domain.interactor

import app.model.ConnectUserProfile
import app.repository.PasswordAuthorizationRepository
import com.mindbodyonline.data.services.MbAuth
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import credentials.CredentialsManager
import credentials.UserCredentials
import params2.GetPrimaryConnectUserProfileParam

/**
 * Hands the signed-in user to the legacy services: their Connect user id and username as the saved credentials, and
 * the access token as the legacy session's token. LogoutUser clears both.
 */
class StoreLegacyInfo(
    private val getPrimaryConnectUserProfile: GetPrimaryConnectUserProfile,
    private val passwordAuthorizationRepository: PasswordAuthorizationRepository,
    private val credentialsManager: CredentialsManager,
    private val mbAuth: MbAuth,
) {
    /** Loads the signed-in user's profile from the server and stores it. */
    suspend operator fun invoke() {
        invoke(getPrimaryConnectUserProfile.asSuspending(GetPrimaryConnectUserProfileParam(forceRefresh = true)))
    }

    suspend operator fun invoke(profile: ConnectUserProfile) {
        credentialsManager.saveCredentials(UserCredentials(profile.id.value, profile.username))
        mbAuth.setAccessToken(passwordAuthorizationRepository.getAccessToken()?.RawToken)
    }
}
