/*
 * Produces a flow of the selected user's inactive passes. The identity user id and the user's site
 * ids are resolved first, and an empty list is emitted if either one is missing. Otherwise one
 * page of up to 20 non-active passes, sorted by expiration date, is requested. The result is
 * re-emitted through a mapping flow built from it.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.PassesSortOrderEntity
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.profile.presentation.PassItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import app.model.UseCase2
import params2.GetPassesParam
import app.repository.ClientSource
import app.repository.UserPassesRepository
import query.PassesQuery

/**
 * GetInactivePasses interactor.
 *
 * Retrieves all inactive [PassItem]s for a user.
 */
class GetInactivePasses(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val userPassesRepository: UserPassesRepository,
    private val getUserSiteIds: GetUserSiteIds
) : UseCase2<GetPassesParam?, List<PassItem>> {

    override operator fun invoke(param: GetPassesParam?): Flow<List<PassItem.Pass>> = flow {
        val identityUserId = getSelectedIdentityUserId()
        val siteIds = getUserSiteIds()

        // Both lookups run before either check, so an empty site list ends the flow even when the
        // user id is also null. Each case emits once and stops.
        if (siteIds.isEmpty()) {
            emit(emptyList())
            return@flow
        }

        if (identityUserId == null) {
            emit(emptyList())
            return@flow
        }

        // create a passes request object
        val request = PassesQuery(
            identityUserId,
            siteIds,
            passStatusId = 0,
            active = false,
            pageSize = 20,
            sort = listOf(PassesSortOrderEntity.EXPIRATION_DATE to false)
        )

        // getting the passes from the repository
        val passes = userPassesRepository.getPasses(
            request,
            if (param != null && param.forceRefresh) ClientSource.NetworkWithSkipCache(false) else null
        )
        // Each list the mapping flow yields is forwarded in order, and this flow completes when
        // that one does.
        emitAll(GetInactivePassesInvokeInvokeSuspendLambdaInlinedMapClosure1x2x1(passes))
    }

    companion object
}
