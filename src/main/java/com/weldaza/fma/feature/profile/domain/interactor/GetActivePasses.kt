/*
 * Loads the selected user's active passes across all of that user's sites and emits them as
 * PassItem lists. A user with no sites gets a single Empty item, and the repository is not called.
 * Otherwise a PassesQuery is built and fetched, and each list from mapPasses is forwarded.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase2
import app.repository.ClientSource
import app.repository.UserPassesRepository
import com.weldaza.fma.core.domain.PassesSortOrderEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.presentation.PassItem
import params2.GetPassesParam
import query.PassesQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GetActivePasses internal constructor(
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val userPassesRepository: UserPassesRepository,
    private val getUserSiteIds: GetUserSiteIds
) : UseCase2<GetPassesParam, List<PassItem>> {
    override fun invoke(param: GetPassesParam?): Flow<List<PassItem>> = flow {
        val siteIds = getUserSiteIds()
        // With no sites there is nothing to query, so the flow emits one PassItem.Empty(true) and
        // completes.
        if (siteIds.isEmpty()) {
            emit(listOf(PassItem.Empty(true)))
            return@flow
        }
        val userIdentity = getSelectedUserIdentityInfo()
        // With no selected identity, a newly created IdentityUserId is used instead of failing.
        val userId = userIdentity?.identityUserId ?: IdentityUserId.create()

        val query = PassesQuery(
            userId,
            siteIds,
            0,
            true,
            20,
            listOf(PassesSortOrderEntity.EXPIRATION_DATE to true)
        )

        val passes = userPassesRepository.getPasses(
            query,
            ClientSource.NetworkWithSkipCache(false).takeIf {
                param?.forceRefresh == true
            }
        )

        // emitAll forwards every list the mapped flow emits, so a collector may receive more than
        // one list.
        emitAll(passes.mapPasses())
    }

    companion object
}
