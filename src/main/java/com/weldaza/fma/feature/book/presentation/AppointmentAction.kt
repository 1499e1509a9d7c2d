package com.weldaza.fma.feature.book.presentation

import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.Visit
import java.util.Date

/** What the legacy appointment detail's action asks the screen to do. */
sealed class AppointmentAction {
    /** Sign in first. */
    object LoginRequired : AppointmentAction()

    /** Book [appointment] at [startTime] with [notes]. */
    class BookAction(val appointment: Appointment, val startTime: Date?, val notes: String?) : AppointmentAction()

    /** Confirm cancelling [visit] (a late cancel when [isLateCancel]); [messageArgument] names it in the message. */
    class CancelAction(val visit: Visit, val isLateCancel: Boolean, val messageArgument: String) : AppointmentAction()
}

/** The legacy appointment detail's action button: its text and colour. */
class AppointmentActionButton(val text: String, val colorRes: Int)

/** The start times to pick from, and the one picked. */
class MetricsSettings(val startTimes: List<java.time.LocalDateTime>, val selectedStartTime: java.time.LocalDateTime)
