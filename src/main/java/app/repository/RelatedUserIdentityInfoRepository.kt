package app.repository

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo.ConnectUserEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The users related to the signed-in user, and the one of them the signed-in user acts for (none: themselves).
 */
interface RelatedUserIdentityInfoRepository {
    /** Asks the server for the related users of [identityUserId] and keeps them. */
    suspend fun fetchRelatedUsers(identityUserId: IdentityUserId): List<ConnectUserEntry>

    fun relatedUsers(): Flow<List<ConnectUserEntry>>

    fun setRelatedUserIdentityInfo(identityInfo: ConnectUserEntry?)

    fun selectedRelatedUser(): StateFlow<ConnectUserEntry?>

    fun clear()
}
