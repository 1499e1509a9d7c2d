/*
 * Maps appointments, class schedules and class type objects to a BookAndBuyHeaderModel holding the
 * location, product, staff and details text for a booking header. Each mapper builds details as a
 * time part and a date part joined by " | ", and formats staff through the same string resource.
 * Appointments and class schedules format times in the user time zone from CredentialsManager,
 * while class type objects format their zoned start and end directly.
 */
package app.mapper

import android.content.Context
import app.time.DateFormatters
import app.time.formatDateRangeWith
import app.time.formatDateTimeAndTime
import app.time.formatDateTimeRange
import app.time.formatLocalDateTimeDate
import app.time.formatZonedDateWith
import app.time.formatZonedRangeWith
import com.weldaza.fma.Application
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.domain.ClassTypeObject
import credentials.CredentialsManager

fun Appointment.toAppointmentItem(context: Context): BookAndBuyHeaderModel {
    // When the gym setting hides appointment length, the end time is passed as null so only the
    // start is formatted; missing settings count as false and keep the end.
    val bookingWindow = Application.instance.getCredentialsManager().gymSettings?.hideAppointmentLength ?: false
    val locationName = location?.name
    val productName = sessionType?.name
    val staffName = staff?.let { context.getString(R.string.pos_item_header_staff_name, it.name) }
    val userTimezone = CredentialsManager.getInstance(context).getTimeZone()
    val dateTimeRange = formatDateTimeRange(
        startTime = localStartDateTime,
        endTime = if (!bookingWindow) localEndDateTime else null,
        zoneId = userTimezone
    )
    val dateString = formatLocalDateTimeDate(localStartDateTime, DateFormatters.shortWeekdayDate)
    val details = "$dateTimeRange | $dateString"
    return BookAndBuyHeaderModel(locationName, productName, staffName, details)
}

fun ClassSchedule.toClassScheduleItem(context: Context): BookAndBuyHeaderModel {
    val locationName = location?.name
    val productName = classDescription?.name
    val staffName = staff?.let { context.getString(R.string.pos_item_header_staff_name, it.name) }
    val userTimezone = CredentialsManager.getInstance(context).getTimeZone()
    val dateTimeRange = buildString {
        // A TBD class shows the placeholder text instead of times, yet the date part is still
        // built from localStartDate and localEndDate.
        if (isTbd) {
            append(context.getString(R.string.enrollment_time_tbd))
        } else {
            append(formatDateTimeAndTime(startDateTime, localEndTime, userTimezone))
        }
    }
    val dateString = formatDateRangeWith(localStartDate, localEndDate, DateFormatters.shortWeekdayDate)
    val details = "$dateTimeRange | $dateString"
    return BookAndBuyHeaderModel(locationName, productName, staffName, details)
}

fun ClassTypeObject.toClassTypeItem(context: Context): BookAndBuyHeaderModel {
    // location is read without a null check here, unlike the other mappers, and staff is passed to
    // the resource as it stands rather than through a name property.
    val locationName = location.studioName
    val productName = name
    val staffName = staff?.let { context.getString(R.string.pos_item_header_staff_name, it) }
    val dateTimeRange = buildString {
        if (isClassTimeTBD) {
            append(context.getString(R.string.enrollment_time_tbd))
        } else {
            append(formatZonedRangeWith(startDateTime, endDateTime))
        }
    }
    val dateString = formatZonedDateWith(startDateTime, DateFormatters.shortWeekdayDate)
    val details = "$dateTimeRange | $dateString"
    return BookAndBuyHeaderModel(locationName, productName, staffName, details)
}
