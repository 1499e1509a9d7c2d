/*
 * Converts API schedules into enrollment schedules. A null name defaults to an empty string, and
 * the start and end strings are parsed with the ISO date-time format. A null date string stays
 * null and is not parsed.
 */
package app.mapper2

import com.weldaza.fma.feature.common.text.StringUtils
import com.mindbodyonline.connect.api.model.Schedule
import com.mindbodyonline.domain.EnrollmentSchedule
import dates.DateFormats

fun Schedule.toEnrollmentSchedule(): EnrollmentSchedule {
    return EnrollmentSchedule(
        name.orEmpty(),
        startDateTime?.let { d ->
            StringUtils.parseDate(d, DateFormats.ISO_DATETIME_FORMAT)
        },
        endDateTime?.let { d ->
            StringUtils.parseDate(d, DateFormats.ISO_DATETIME_FORMAT)
        },
        carryOverAllowed
    )
}

fun List<Schedule>.toEnrollmentSchedules(): List<EnrollmentSchedule> {
    return map { it.toEnrollmentSchedule() }
}
