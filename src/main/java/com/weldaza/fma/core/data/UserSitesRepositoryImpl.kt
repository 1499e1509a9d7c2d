/*
 * Loads the signed-in user's sites from their legacy Connect locations and keeps one list tagged
 * with the user id it was built for, so another user's token forces a reload.
 */
package com.weldaza.fma.core.data

import app.model.SiteId
import app.model.UserSite
import app.repository.ClientSource
import app.repository.ConnectUserProfileRepository
import app.repository.PasswordAuthorizationRepository
import app.repository.UserSitesRepository
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The sites of the signed-in user's Connect locations, kept in memory until a refresh or another user signs in.
 */
class UserSitesRepositoryImpl(
    private val connectUserProfileRepository: ConnectUserProfileRepository,
    private val passwordAuthorizationRepository: PasswordAuthorizationRepository,
) : UserSitesRepository {

    private var cached: Pair<String, List<UserSite>>? = null

    override fun getUserSites(source: ClientSource?): Flow<List<UserSite>> = flow {
        val userId = passwordAuthorizationRepository.getAccessToken()?.userId
        // Without a token the flow emits an empty list and leaves the cache as it is.
        if (userId == null) {
            emit(emptyList())
            return@flow
        }
        // The cached list is reused only for the same user and a source other than
        // NetworkWithSkipCache; distinct drops repeated entries, such as two locations sharing a
        // site.
        val sites = cached?.takeIf { it.first == userId && source !is ClientSource.NetworkWithSkipCache }?.second
            ?: connectUserProfileRepository.fetchLegacyLocations(IdentityUserId(userId))
                .map { UserSite(SiteId(it.siteId.toString()), userId) }
                .distinct()
                .also { cached = userId to it }
        emit(sites)
    }
}
