package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase
import app.repository.PasswordAuthorizationRepository
import app.repository.RelatedUserIdentityInfoRepository
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.runBlocking

/**
 * The user the signed-in user acts for: the selected related user, else the signed-in user; null when nobody is
 * signed in.
 */
class GetSelectedUserIdentityInfo(
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository,
    private val passwordAuthorizationRepository: PasswordAuthorizationRepository,
) : UseCase<Unit, ConnectUserProfileInfo?> {

    override suspend fun invoke(param: Unit?): ConnectUserProfileInfo? =
        get()

    fun get(): ConnectUserProfileInfo? =
        relatedUserIdentityInfoRepository.selectedRelatedUser().value ?: getPrimaryUserIdentityInfo.get()

    /** The selected user now, for callers that cannot wait in a coroutine. */
    fun flowExecute(): ConnectUserProfileInfo? = runBlocking { invoke() }

    /** The selected user, again on each sign-in, sign-out and selection. */
    fun observe(): Flow<ConnectUserProfileInfo?> =
        combine(
            passwordAuthorizationRepository.statusFlow(),
            relatedUserIdentityInfoRepository.selectedRelatedUser(),
        ) { _, relatedUser ->
            relatedUser ?: getPrimaryUserIdentityInfo()
        }
}
