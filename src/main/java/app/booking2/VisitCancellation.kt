package app.booking2

import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import com.mindbodyonline.domain.apiModels.VisitCancelModel

fun VisitCancelModel.toCancellationState(): VisitCancellationState {
    return when (this.isCancellable) {
        VisitCancellationState.CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE.value ->
            VisitCancellationState.CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE

        VisitCancellationState.EARLY_CANCELLABLE.value ->
            VisitCancellationState.EARLY_CANCELLABLE

        VisitCancellationState.LATE_CANCELLABLE.value ->
            VisitCancellationState.LATE_CANCELLABLE

        VisitCancellationState.VISIT_ALREADY_CANCELLED.value ->
            VisitCancellationState.VISIT_ALREADY_CANCELLED

        else ->
            VisitCancellationState.UNKNOWN
    }
}
