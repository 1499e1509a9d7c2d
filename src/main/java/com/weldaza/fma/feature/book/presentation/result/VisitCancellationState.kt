package com.weldaza.fma.feature.book.presentation.result

import codes.ValueProvider

enum class VisitCancellationState(
    private val value: Int
) : ValueProvider {

    /** The visit has started or is not cancellable in consumer mode */
    CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE(0),

    /** The class is early cancellable */
    EARLY_CANCELLABLE(1),

    /** The class is late cancellable */
    LATE_CANCELLABLE(2),

    /** The visit is already cancelled */
    VISIT_ALREADY_CANCELLED(3),

    /** unknown status */
    UNKNOWN(-1);

    override fun getValue(): Int = value
}
