package com.weldaza.fma.feature.profile.presentation

import app.model.VisitEntity
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection

/** A row of the schedule: one of the user's visits, or the note that none is coming up. */
sealed class VisitEntityPresentationState {
    abstract val direction: VisitEntityDirection

    data class Visit(val visitEntity: VisitEntity, override val direction: VisitEntityDirection) : VisitEntityPresentationState()

    data class Empty(override val direction: VisitEntityDirection) : VisitEntityPresentationState()
}
