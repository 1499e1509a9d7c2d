package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.feature.home.presentation.NextVisitState
import app.model.ClassTiming
import app.time.formatDateWith
import app.time.formatZonedDateWith
import app.time.getShortWeekdayDate

/**
 * Transformation that maps a [NextVisitState] into a [String] that represents the date of the next visit.
 */
internal object NextVisitViewModelStartDateTextClosure : (NextVisitState) -> String {
    override fun invoke(state: NextVisitState): String = when (val dateTime = state.dateTime) {
        is ClassTiming.Unscheduled -> formatDateWith(dateTime.startDate, getShortWeekdayDate()).orEmpty()
        is ClassTiming.Scheduled -> formatZonedDateWith(dateTime.startTime, getShortWeekdayDate()).orEmpty()
    }
}
