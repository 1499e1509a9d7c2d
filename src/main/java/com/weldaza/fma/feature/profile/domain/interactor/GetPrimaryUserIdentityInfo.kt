package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase
import app.repository.PasswordAuthorizationRepository
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo

/**
 * The signed-in user, as named by the stored access token; null when nobody is signed in.
 */
class GetPrimaryUserIdentityInfo(
    private val passwordAuthorizationRepository: PasswordAuthorizationRepository,
) : UseCase<Unit, ConnectUserProfileInfo.GymConsumer?> {

    override suspend fun invoke(param: Unit?): ConnectUserProfileInfo.GymConsumer? = get()

    fun get(): ConnectUserProfileInfo.GymConsumer? =
        passwordAuthorizationRepository.getAccessToken()?.userId?.let {
            ConnectUserProfileInfo.GymConsumer(IdentityUserId(it))
        }
}
