package app.ui.util

import android.content.Context
import android.content.Intent
import android.text.Html
import app.credentials.CredentialsManager
import app.time.DateFormatters
import app.time.formatDateTimeInZone
import app.time.formatLocalDateTimeDate
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.presentation.ScheduledVisit
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.infinitefitnesspeninsula.R
import java.time.Instant
import java.time.temporal.ChronoUnit

fun createAppointmentShareIntent(ctx: Context, scheduleItem: ScheduleItem, isAppointmentBooked: Boolean): Intent {
    val sessionType = scheduleItem.sessionType
    val visitLengthMinutes = sessionType?.defaultTimeLength?.toLong() ?: 0L
    val visitLengthString = ctx.getString(
        R.string.visit_duration_min,
        if (visitLengthMinutes == 0L) {
            ChronoUnit.MINUTES.between(scheduleItem.localStartDateTime, scheduleItem.localEndDateTime)
        } else {
            visitLengthMinutes
        },
    )
    val startDate = scheduleItem.localStartDateTime?.formatLocalDateTimeDate(
        DateFormatters.weekdayShortMonthDay,
    ) ?: Instant.now()
    val timeZoneId = CredentialsManager.getInstance(ctx).timeZoneId
    val startTime =
        scheduleItem.localStartDateTime?.formatDateTimeInZone(zone = timeZoneId) ?: Instant.now()
    val shareMessageBody: String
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
    return createShareIntent(ctx, shareMessageBody)
}

fun createClassScheduleShareIntent(ctx: Context, classSchedule: ClassSchedule): Intent {
    val className = Html.fromHtml(classSchedule.classDescription?.name).toString()
    val locationName = classSchedule.location?.name
    val formattedDate = classSchedule.startDateTime.formatLocalDateTimeDate(DateFormatters.weekdayShortMonthDay)
    val timeZoneId = CredentialsManager.getInstance(ctx).timeZoneId
    val formattedTime = classSchedule.startDateTime.formatDateTimeInZone(zone = timeZoneId)
    val shareMessage = if (classSchedule.isTbd) {
        ctx.getString(R.string.share_class_not_booked_tbd, className, locationName, formattedDate)
    } else {
        ctx.getString(
            R.string.share_class_not_booked,
            className,
            locationName,
            formattedDate,
            formattedTime,
        )
    }
    return createShareIntent(ctx, shareMessage)
}
