package app.mapper3

import app.auth.model.UserId
import app.model.Address
import app.model.ClassTiming
import app.model.ConnectUserProfile
import app.model.LocationInfo
import app.model.RatingEntity
import app.model.ResponseState
import app.model.ResultState
import app.model.StaffEntity
import app.model.StaffInfo
import app.model.StaffState
import app.model.VisitEntity
import app.time.formatClock
import app.time.formatMinutesWide
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.presentation.RatingState
import com.mindbodyonline.domain.ProgramType
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The review the user wrote for the last visit. */
fun LastVisitState.toReviewEntity() = RatingEntity(
    id = reviewId ?: 0,
    rating = reviewRating ?: 0,
    reviewType = if (this.type == VisitType.APPOINTMENT) ReviewTypeEntity.APPOINTMENT else ReviewTypeEntity.CLASS,
    text = reviewBody ?: "",
    responseState = ResponseState.Absent,
    createdDate = Date(),
    upVotes = 0,
    downVotes = 0,
    locationInfo = lastVisitLocation(),
    staffInfo = StaffInfo(id = 0, firstName = "", lastName = "", imageUrl = this.staffImageUrl ?: ""),
    connectUserInfo = NO_USER,
    // Appointments are keyed by their instance id, classes by their visit id
    visitId = if (this.type == VisitType.APPOINTMENT) instanceId else visitId,
    visitName = name,
)

/** The metrics screen of the last visit, once its metrics are added (its FitMetrix appointment). */
fun LastVisitState.toPerformanceMetricsScreenArgs(): PerformanceMetricsScreenArgs {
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
    val staff = when (val state = staffState) {
        is StaffState.Assigned -> state.staff
        is StaffState.Substitute -> state.staff
        StaffState.Unassigned -> null
    }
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
        connectUserInfo = NO_USER,
        visitId = siteVisitId,
        visitName = name,
    )
}

/** The writer of a review not written yet (the service knows the user from the token). */
private val NO_USER = ConnectUserProfile(
    id = UserId.fromLong(0),
    username = "",
    firstName = "",
    lastName = "",
    address = "",
    city = "",
    state = "",
    zip = "",
    gender = "",
    country = "",
    marketingOptIn = false,
    mobilePhone = "",
    profileImageUrl = "",
    identityUserId = IdentityUserId(""),
    corporationNames = emptyList(),
    birthDate = LocalDate.MAX,
)

/** The last visit, to write a review for. */
fun LastVisitState.toProgramEntity() = VisitEntity(
    programType = if (this.type == VisitType.APPOINTMENT) ProgramType.APPOINTMENT else ProgramType.CLASS,
    name = name,
    description = "",
    siteVisitId = visitId,
    dateTime = ClassTiming.Unscheduled(startDate = LocalDate.MIN),
    location = lastVisitLocation(),
    staffState = StaffState.Assigned(StaffEntity(id = 0, name = "", firstName = "", lastName = "", imageUrl = this.staffImageUrl ?: "")),
    maskStaff = false,
    details = ResultState.Empty,
    ratingState = RatingState.None,
)

private fun LastVisitState.lastVisitLocation() = LocationInfo(
    siteId.toInt(),
    0,
    0L,
    "",
    Address("", "", "", "", ""),
    "",
    "",
    ZoneId.systemDefault()
)
