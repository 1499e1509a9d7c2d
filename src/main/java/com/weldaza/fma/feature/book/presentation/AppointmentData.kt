package com.weldaza.fma.feature.book.presentation

import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem

/**
 * The appointment the detail screen shows: a bookable time ([Schedule]) or a booked visit ([Visit]).
 */
sealed class AppointmentData {
    abstract val scheduleItem: ScheduleItem

    class Schedule(override val scheduleItem: ScheduleItem) : AppointmentData()

    class Visit(
        val appointment: Appointment,
        override val scheduleItem: ScheduleItem,
        val cancelStatus: VisitCancelStatus,
    ) : AppointmentData()
}
