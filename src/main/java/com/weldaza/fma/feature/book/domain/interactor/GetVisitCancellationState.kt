/*
 * Looks up the cancellation policy for one visit and maps it to a cancellation state. The selected
 * identity user id, the selected location subscriber id and the visit id from the param are passed
 * to the visits repository in that order, and its result is converted with toCancellationState.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.booking2.toCancellationState
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.model.UseCase
import app.params.GetVisitCancellationPolicyParam
import repository.VisitsRepository

class GetVisitCancellationState(
    private val visitsRepository: VisitsRepository,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId
) : UseCase<GetVisitCancellationPolicyParam, VisitCancellationState> {

    override suspend fun loadParametrized(
        param: GetVisitCancellationPolicyParam?
    ): VisitCancellationState {
        // A null param throws IllegalArgumentException; a missing identity user id throws
        // DataNotFoundException before the repository is called.
        return param?.let {
            val identityUserId = getSelectedIdentityUserId()
                ?: throw DataNotFoundException("Cannot get cancellation state because no identity user id was found")
            visitsRepository.getCancellationPolicy(
                identityUserId,
                getSelectedLocationSubscriberId.getSuspending(),
                it.visitId
            ).toCancellationState()
        } ?: throw IllegalArgumentException()
    }
}
