// The appointment share of ShareIntents.kt, apart from its class schedule share (left out with the class schedules)
@file:JvmName("ShareIntentsKt")
@file:JvmMultifileClass

package app.ui.util

import android.content.Context
import android.content.Intent
import app.time.DateFormatters
import app.time.formatDateTimeAndTime
import app.time.formatLocalDateTimeDate
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.infinitefitnesspeninsula.R
import credentials.CredentialsManager
import java.time.Instant
import java.time.temporal.ChronoUnit

fun createAppointmentShareIntent(ctx: Context, scheduleItem: ScheduleItem, isAppointmentBooked: Boolean): Intent {
    val sessionType = scheduleItem.sessionType
    // With no session type or default length this is 0, and the duration falls back to the minutes
    // from start to end. For example, 10:00 to 10:45 gives 45.
    val visitLengthMinutes = sessionType?.defaultTimeLength?.toLong() ?: 0L
    val visitLengthString = ctx.getString(
        R.string.visit_duration_min,
        if (visitLengthMinutes == 0L) {
            ChronoUnit.MINUTES.between(scheduleItem.localStartDateTime, scheduleItem.localEndDateTime)
        } else {
            visitLengthMinutes
        },
    )
    // If the date can't be formatted, Instant.now() is used instead. So startDate and startTime
    // are typed Any and reach String.format as objects.
    val startDate = formatLocalDateTimeDate(
        scheduleItem.localStartDateTime,
        DateFormatters.weekdayShortMonthDay,
    ) ?: Instant.now()
    // The start time is formatted in the time zone stored in the credentials.
    val timeZoneId = CredentialsManager.getInstance(ctx).timeZoneId
    val startTime =
        formatDateTimeAndTime(scheduleItem.localStartDateTime, null, timeZoneId) ?: Instant.now()
    val shareMessageBody: String
    // Only the not-booked message carries the visit length. Both carry the session name, location
    // name, date and time, and null names pass straight into the format.
    if (isAppointmentBooked) {
        shareMessageBody = java.lang.String.format(
            ctx.getString(R.string.share_booked_appointment),
            sessionType?.name,
            scheduleItem.location?.name,
            startDate,
            startTime,
        )
    } else {
        shareMessageBody = java.lang.String.format(
            ctx.getString(R.string.share_not_booked_appointment),
            sessionType?.name,
            scheduleItem.location?.name,
            visitLengthString,
            startDate,
            startTime,
        )
    }
    // createShareIntent also logs a Share event and wraps the text in a chooser.
    return createShareIntent(ctx, shareMessageBody)
}
