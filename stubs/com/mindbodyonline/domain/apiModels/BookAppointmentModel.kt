/*
 * Stand-in for the maker's com.mindbodyonline.domain.apiModels.BookAppointmentModel, which cannot be had: one
 * appointment to book over the REST API (session type, staff member, time range and the client's notes). The range is
 * sent as the studio's local date-times.
 */
package com.mindbodyonline.domain.apiModels

import com.mindbodyonline.domain.TimeRange
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BookAppointmentModel(
    val sessionTypeId: Int,
    val staffId: Int,
    range: TimeRange,
    val notes: String,
) {
    val startDateTime: String? = range.start?.let(::format)
    val endDateTime: String? = range.end?.let(::format)

    private fun format(calendar: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = calendar.timeZone }.format(calendar.time)
}
