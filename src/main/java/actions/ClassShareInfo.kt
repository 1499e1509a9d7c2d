package actions

import app.model.ClassEntity
import app.model.ClassTiming
import app.model.StaffState
import app.model.VisitState
import app.time.DateFormatters
import com.weldaza.fma.feature.book.presentation.ScheduledVisit

/** The class as a share message tells of it, with [link] to open it (or the app) when there is one. */
fun ClassEntity.toShareInfo(link: String?): ScheduledVisit {
    val scheduled = timing as? ClassTiming.Scheduled
    return ScheduledVisit(
        className = name,
        instructorName = when (val s = staff) {
            is StaffState.Assigned -> s.staff.name
            is StaffState.Substitute -> s.staff.name
            StaffState.Unassigned -> ""
        },
        formattedDate = when (val t = timing) {
            is ClassTiming.Scheduled -> t.startTime.format(DateFormatters.weekdayShortMonthDay)
            is ClassTiming.Unscheduled -> t.date.format(DateFormatters.weekdayShortMonthDay)
        },
        formattedTime = scheduled?.startTime?.format(DateFormatters.shortTime).orEmpty(),
        isBooked = visitState is VisitState.Booked,
        deepLink = link,
    )
}
