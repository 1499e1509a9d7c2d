package com.weldaza.fma.feature.home.presentation.viewmodel

import app.model.RatingEntity
import app.model.VisitEntity

/** Where the last visit's review button leads: the review the user wrote, or writing one for the visit. */
sealed class CalendarHelper {
    data class TimedVisitTime(val rating: RatingEntity) : CalendarHelper()

    data class UntimedVisitTime(val visit: VisitEntity) : CalendarHelper()
}
