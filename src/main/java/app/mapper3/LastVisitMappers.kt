/*
 * Builds two screen models from visit data: the metrics screen's arguments for the last visit, and
 * a blank review draft for a visit. The draft's creation date is taken from the clock at call
 * time.
 */
package app.mapper3

import app.model.ConnectUserProfile
import app.model.RatingEntity
import app.model.ResponseState
import app.model.StaffInfo
import app.model.StaffState
import app.model.VisitEntity
import app.time.formatClock
import app.time.formatMinutesWide
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.mindbodyonline.domain.ProgramType
import java.util.Date

/** The metrics screen of the last visit, once its metrics are added (its FitMetrix appointment). */
fun LastVisitState.toPerformanceMetricsScreenArgs(): PerformanceMetricsScreenArgs {
    // The minutes are widened once and fed to both formatters, so both duration strings describe
    // the same value.
    val minutes = durationInMinutes.toLong()
    return PerformanceMetricsScreenArgs(
        siteId = siteId,
        visitId = visitMetricsAppointmentId,
        className = name,
        classDate = metricsDisplayDate,
        classTime = metricsDisplayTimeWithZone,
        classDuration = formatClock(minutes),
        classDurationDescription = formatMinutesWide(minutes),
        activityEntity = activityEntity,
    )
}

/** A new review of a visit of the profile's schedule, to write. */
fun VisitEntity.toReviewEntity(): RatingEntity {
    // Assigned and substitute instructors are credited alike; an unassigned class yields null, so
    // every staff field below falls back to 0 or empty.
    val staff = when (val state = staffState) {
        is StaffState.Assigned -> state.staff
        is StaffState.Substitute -> state.staff
        StaffState.Unassigned -> null
    }
    // Id, rating and votes start at 0, the text is empty and there is no studio response; only
    // appointment programs get the appointment review type.
    return RatingEntity(
        id = 0,
        rating = 0,
        reviewType = if (programType == ProgramType.APPOINTMENT) ReviewTypeEntity.APPOINTMENT else ReviewTypeEntity.CLASS,
        text = "",
        responseState = ResponseState.Absent,
        createdDate = Date(),
        upVotes = 0,
        downVotes = 0,
        locationInfo = location,
        staffInfo = StaffInfo(id = staff?.id ?: 0, firstName = staff?.firstName ?: "", lastName = staff?.lastName ?: "", imageUrl = staff?.imageUrl ?: ""),
        // the writer: the service knows the user from the token
        connectUserInfo = ConnectUserProfile.empty(),
        visitId = siteVisitId,
        visitName = name,
    )
}
