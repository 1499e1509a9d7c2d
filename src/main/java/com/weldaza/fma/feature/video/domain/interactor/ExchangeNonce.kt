/*
 * Gets a nonce for a logged-in user, in a fixed order: check the login status, refresh the access
 * token, then request the nonce from the repository.
 */
package com.weldaza.fma.feature.video.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.model.UseCase
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import video.VirtualWellnessRepository

@StabilityInferred(parameters = 0)
class ExchangeNonce(
    private val getLoginStatus: GetUserLoginStatus,
    private val refreshAccessToken: RefreshAccessToken,
    private val videoRepository: VirtualWellnessRepository
) : UseCase<Unit, String?> {

    override suspend fun invoke(param: Unit?): String? {
        if (!getLoginStatus.isUserLoggedIn())
            // A logged-out user gets null, and BuildUriWithNonce then returns its URL unchanged.
            return null
        refreshAccessToken()
        // A null nonce field in the response is returned as null.
        return videoRepository.getNonce(300).nonce
    }
}
