/*
 * Builds a plain-text share intent for a class schedule. It decodes the class name from HTML,
 * formats the start date, and formats the start time in the stored time zone. It then picks a
 * message template based on whether the time is TBD and hands the text to createShareIntent.
 */
@file:JvmName("ShareIntentsKt")
@file:JvmMultifileClass

package app.ui.util

import android.content.Context
import android.content.Intent
import android.text.Html
import app.time.DateFormatters
import app.time.formatDateTimeAndTime
import app.time.formatLocalDateTimeDate
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.presentation.ScheduledVisit
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.infinitefitnesspeninsula.R
import credentials.CredentialsManager
import java.time.Instant
import java.time.temporal.ChronoUnit

fun createClassScheduleShareIntent(ctx: Context, classSchedule: ClassSchedule): Intent {
    // Html.fromHtml turns markup and entities into plain text; a missing description yields an
    // empty name.
    val className = Html.fromHtml(classSchedule.classDescription?.name ?: "").toString()
    val locationName = classSchedule.location?.name
    val formattedDate = formatLocalDateTimeDate(classSchedule.startDateTime, DateFormatters.weekdayShortMonthDay)
    val timeZoneId = CredentialsManager.getInstance(ctx).timeZoneId
    // The time zone comes from CredentialsManager, so the shown time follows that stored zone
    // rather than the device default.
    val formattedTime = formatDateTimeAndTime(classSchedule.startDateTime, null, timeZoneId)
    // TBD classes use a template without the time argument, so formattedTime is computed but
    // unused in that branch.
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
