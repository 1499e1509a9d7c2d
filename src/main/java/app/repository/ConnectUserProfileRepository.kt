package app.repository

import app.model.ConnectUserProfile
import com.mindbodyonline.domain.Location
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import kotlinx.coroutines.flow.Flow

/**
 * Connect user profiles by identity user id, kept in a cache. [ClientSource.Remote] always asks the server,
 * [ClientSource.Cache] only reads the cache, and no source reads the cache and asks the server when it holds nothing.
 */
interface ConnectUserProfileRepository {
    /** The profile, then each change to it in the cache. */
    fun observeUserProfile(identityUserId: IdentityUserId, mode: ClientSource?): Flow<ConnectUserProfile>

    suspend fun fetchUserProfile(identityUserId: IdentityUserId, mode: ClientSource?): ConnectUserProfile?

    /** The cached profile, if any. */
    fun getProfile(identityUserId: IdentityUserId): ConnectUserProfile?

    /** The Connect locations of the sites where the user is a client, from the server. */
    suspend fun fetchLegacyLocations(identityUserId: IdentityUserId): List<Location>

    fun clear()
}
