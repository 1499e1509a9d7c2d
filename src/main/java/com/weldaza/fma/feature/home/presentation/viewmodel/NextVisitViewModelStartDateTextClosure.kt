package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.feature.home.presentation.NextVisitState
import app.model.ClassTiming
import app.time.DateFormatters
import time.formatDateWith
import time.formatZonedDateWith

/**
 * Transformation that maps a [NextVisitState] into a [String] that represents the date of the next visit.
 */
internal object NextVisitViewModelStartDateTextClosure : (NextVisitState) -> String {
    override fun invoke(state: NextVisitState): String = when (val dateTime = state.dateTime) {
        is ClassTiming.Unscheduled -> dateTime.date.formatDateWith(DateFormatters.shortWeekdayDate)
        is ClassTiming.Scheduled -> dateTime.start.formatZonedDateWith(DateFormatters.shortWeekdayDate)
    }
}
