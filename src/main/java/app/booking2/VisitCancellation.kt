/*
 * Maps the raw isCancellable value from a visit cancel model onto a VisitCancellationState by
 * comparing it with each state's getValue(); unmatched values become UNKNOWN.
 */
package app.booking2

import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import com.mindbodyonline.domain.apiModels.VisitCancelModel

fun VisitCancelModel.toCancellationState(): VisitCancellationState {
    // Branches are tested with equals from top to bottom, so the first state whose getValue()
    // matches wins; a null isCancellable, if the type allows it, falls through to UNKNOWN.
    return when (this.isCancellable) {
        VisitCancellationState.CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE.getValue() ->
            VisitCancellationState.CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE

        VisitCancellationState.EARLY_CANCELLABLE.getValue() ->
            VisitCancellationState.EARLY_CANCELLABLE

        VisitCancellationState.LATE_CANCELLABLE.getValue() ->
            VisitCancellationState.LATE_CANCELLABLE

        VisitCancellationState.VISIT_ALREADY_CANCELLED.getValue() ->
            VisitCancellationState.VISIT_ALREADY_CANCELLED

        else ->
            VisitCancellationState.UNKNOWN
    }
}
