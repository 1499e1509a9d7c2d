/*
 * Builds a visits request from the given params and streams the visit lists that the user visits
 * repository returns for it.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase2
import app.model.VisitEntity
import app.repository.UserVisitsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import params2.GetVisitsParam

/** A page of the user's past visits, latest first. */
class GetPreviousVisits(
    private val getVisitsRequestBuilder: GetVisitsRequestBuilder,
    private val userVisitsRepository: UserVisitsRepository,
) : UseCase2<GetVisitsParam, List<VisitEntity>> {
    override fun invoke(param: GetVisitsParam?): Flow<List<VisitEntity>> = flow {
        val request = getVisitsRequestBuilder(param)
        // When the builder yields no request, one empty list is emitted and the flow ends without
        // calling the repository.
        if (request == null) {
            emit(emptyList())
            return@flow
        }
        // Each result the repository emits is reduced to its visits list.
        emitAll(userVisitsRepository.getUserVisits(request).map { it.visits })
    }
}
