/*
 * Keeps fetched profiles in one state flow of maps keyed by identity user id, which observers and
 * direct reads share. A remote fetch stores its profile there, so every observer of that user sees
 * it; clear empties the map for all. ClientSource picks cache only, remote always, or null for
 * remote only when nothing is cached.
 */
package com.weldaza.fma.core.data

import app.connect.ConnectUserService
import app.mapping2.toConnectUser
import app.model.ConnectUserProfile
import app.repository.ClientSource
import app.repository.ConnectUserProfileRepository
import app.result.toHttpException
import com.mindbodyonline.domain.Location
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import retrofit2.Response

/**
 * Connect user profiles from the Connect user API, cached in memory by identity user id.
 */
class ConnectUserProfileRepositoryImpl(
    private val connectUserService: ConnectUserService,
) : ConnectUserProfileRepository {

    private val profiles = MutableStateFlow<Map<IdentityUserId, ConnectUserProfile>>(emptyMap())

    override fun observeUserProfile(identityUserId: IdentityUserId, mode: ClientSource?): Flow<ConnectUserProfile> =
        flow {
            // Runs when the flow is collected, before anything is emitted; in Cache mode with no
            // entry, the flow waits until some other fetch stores the profile.
            if (mode == ClientSource.Remote || (mode == null && getProfile(identityUserId) == null)) {
                fetchRemote(identityUserId)
            }
            // mapNotNull hides a user not yet cached, and distinctUntilChanged skips map updates
            // that leave this user's profile unchanged.
            emitAll(profiles.mapNotNull { it[identityUserId] }.distinctUntilChanged())
        }

    override suspend fun fetchUserProfile(identityUserId: IdentityUserId, mode: ClientSource?): ConnectUserProfile? {
        val cached = getProfile(identityUserId)
        return when {
            mode == ClientSource.Cache -> cached
            mode == ClientSource.Remote || cached == null -> fetchRemote(identityUserId)
            else -> cached
        }
    }

    override fun getProfile(identityUserId: IdentityUserId): ConnectUserProfile? = profiles.value[identityUserId]

    override suspend fun fetchLegacyLocations(identityUserId: IdentityUserId): List<Location> =
        connectUserService.getUserLocations(identityUserId.value).bodyOrThrow()

    override fun clear() {
        profiles.value = emptyMap()
    }

    private suspend fun fetchRemote(identityUserId: IdentityUserId): ConnectUserProfile {
        val profile = connectUserService.getUserProfile(identityUserId.value).bodyOrThrow().toConnectUser(identityUserId)
        // update applies the new entry atomically as a new map, so concurrent fetches for
        // different users keep both entries.
        profiles.update { it + (identityUserId to profile) }
        return profile
    }
}

/** The body of a successful answer; an HttpException with the answer's code and body otherwise. */
internal fun <T> Response<T>.bodyOrThrow(): T = body().takeIf { isSuccessful } ?: throw errorBody().toHttpException(code())
