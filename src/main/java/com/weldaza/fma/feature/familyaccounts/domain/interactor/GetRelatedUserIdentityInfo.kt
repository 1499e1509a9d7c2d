/*
 * Fetches the related users of the signed-in primary user. invoke returns what it fetches, and
 * observeRelatedUsers exposes the repository's stream of them.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.model.UseCase
import app.repository.RelatedUserIdentityInfoRepository
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo.ConnectUserEntry
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import identity.RelatedIdentityParams
import kotlinx.coroutines.flow.Flow

/**
 * Loads the users related to the signed-in user (none when nobody is signed in) and keeps them for [observeRelatedUsers].
 */
class GetRelatedUserIdentityInfo(
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository,
) : UseCase<RelatedIdentityParams, List<ConnectUserEntry>> {

    /**
     * param is ignored; only the primary user decides what is fetched.
     */
    override suspend fun invoke(param: RelatedIdentityParams?): List<ConnectUserEntry> {
        // Without a primary user, nothing is fetched and the result is an empty list.
        val primaryUser = getPrimaryUserIdentityInfo() ?: return emptyList()
        return relatedUserIdentityInfoRepository.fetchRelatedUsers(primaryUser.userId)
    }

    fun observeRelatedUsers(): Flow<List<ConnectUserEntry>> = relatedUserIdentityInfoRepository.relatedUsers()
}
