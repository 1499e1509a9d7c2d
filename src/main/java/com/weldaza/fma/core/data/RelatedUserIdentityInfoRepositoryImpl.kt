/*
 * Keeps in memory the related users last fetched for an identity user and which of them is
 * selected, both as state flows. fetchRelatedUsers replaces the list and clears a selection no
 * longer in it; setRelatedUserIdentityInfo sets the selection without checking it against the
 * list, and clear empties both.
 */
package com.weldaza.fma.core.data

import app.connect.ConnectUserService
import app.repository.RelatedUserIdentityInfoRepository
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo.ConnectUserEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Related users from the Connect user API, and the selected one, kept in memory.
 */
class RelatedUserIdentityInfoRepositoryImpl(
    private val connectUserService: ConnectUserService,
) : RelatedUserIdentityInfoRepository {

    /**
     * Starts empty; only fetchRelatedUsers and clear change it.
     */
    private val relatedUsers = MutableStateFlow<List<ConnectUserEntry>>(emptyList())
    private val selected = MutableStateFlow<ConnectUserEntry?>(null)

    override suspend fun fetchRelatedUsers(identityUserId: IdentityUserId): List<ConnectUserEntry> {
        // Missing first or last names become empty strings.
        val users = connectUserService.getRelatedUsers(identityUserId.value).bodyOrThrow().map {
            ConnectUserEntry(IdentityUserId(it.identityUserId), it.firstName.orEmpty(), it.lastName.orEmpty())
        }
        relatedUsers.value = users
        // A selection that is no longer related falls back to the signed-in user
        if (selected.value?.identityUserId !in users.map { it.identityUserId }) selected.value = null
        return users
    }

    /**
     * Returns the state flow itself, so a collector gets the current list at once and then each
     * replacement.
     */
    override fun relatedUsers(): Flow<List<ConnectUserEntry>> = relatedUsers

    override fun setRelatedUserIdentityInfo(identityInfo: ConnectUserEntry?) {
        selected.value = identityInfo
    }

    override fun selectedRelatedUser(): StateFlow<ConnectUserEntry?> = selected.asStateFlow()

    override fun clear() {
        relatedUsers.value = emptyList()
        selected.value = null
    }
}
