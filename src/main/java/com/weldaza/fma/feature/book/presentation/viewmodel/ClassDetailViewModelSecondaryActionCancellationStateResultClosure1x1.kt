/*
 * Defers a suspend lookup of a booked visit's cancellation state until it is invoked, passing the
 * visit id from the captured class to the view model.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import app.model.ClassEntity
import app.model.VisitState
import app.params.GetVisitCancellationPolicyParam
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState

internal class ClassDetailViewModelSecondaryActionCancellationStateResultClosure1x1(
    private val viewModel: ClassDetailViewModel,
    private val data: ClassEntity
) : suspend () -> VisitCancellationState {
    override suspend fun invoke(): VisitCancellationState {
        // Invoke only when visitState is Booked; any other state makes the cast throw
        // ClassCastException.
        return viewModel.getVisitCancellationState(
            GetVisitCancellationPolicyParam(
                visitId = (data.visitState as VisitState.Booked).visitId
            )
        )
    }
}
