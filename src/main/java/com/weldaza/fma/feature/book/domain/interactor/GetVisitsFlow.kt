/*
 * Exposes the owner's visit list as a Flow from the visit list repository, asking for a forced
 * update only when the param requests one.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.model.UseCase2
import domain.VisitList
import kotlinx.coroutines.flow.Flow
import owner.GetOwnerIdUseCase
import app.params.GetAppStoreLinksParam
import app.repository.ClientSource
import repository.VisitListRepository

class GetVisitsFlow(
    private val getOwnerId: GetOwnerIdUseCase,
    private val repository: VisitListRepository
) : UseCase2<GetAppStoreLinksParam, VisitList> {
    override fun invoke(param: GetAppStoreLinksParam?): Flow<VisitList> {
        // A null param or forceUpdate false gives null; only forceUpdate true gives
        // ClientSource.ForceUpdate.
        val clientSource = param?.takeIf { it.forceUpdate }?.run { ClientSource.ForceUpdate }
        return repository.getVisits(getOwnerId().toInt(), clientSource)
    }
}
