/*
 * Builds review and program entities from a LastVisitState, so a last visit can be passed where a
 * full RatingEntity or VisitEntity is expected. Both mappers choose the appointment or class form
 * by the visit type and copy the site id, name and staff image URL. Every other field is filled
 * with zeros, empty strings, the system time zone or fixed defaults.
 */
package app.mapper3

import app.model.Address
import app.model.AppointmentVisitDetails
import app.model.CancellabilityStatus
import app.model.ClassTiming
import app.model.ClassVisitDetailsEntity
import app.model.ConnectUserProfile
import app.model.LivestreamInfo
import app.model.LocationInfo
import com.weldaza.fma.core.data.remote.model.Waitlisting
import app.model.RatingEntity
import app.model.ResponseState
import app.model.StaffEntity
import app.model.StaffInfo
import app.model.StaffState
import app.model.ResultState
import app.model.VisitEntity
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.profile.presentation.RatingState
import com.mindbodyonline.domain.ProgramType
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * A missing review id or rating becomes 0 and a missing body becomes an empty string; createdDate
 * is the time of mapping, not of the review. Staff info goes through a throwaway StaffEntity whose
 * id and names are empty, so only the image URL carries data.
 */
fun LastVisitState.toReviewEntity() = RatingEntity(
    id = reviewId ?: 0,
    rating = reviewRating ?: 0,
    reviewType = if (this.type == VisitType.APPOINTMENT) ReviewTypeEntity.APPOINTMENT else ReviewTypeEntity.CLASS,
    text = reviewBody ?: "",
    responseState = ResponseState.Absent,
    createdDate = Date(),
    upVotes = 0,
    downVotes = 0,
    locationInfo = LocationInfo(
        siteId.toInt(),
        0,
        0L,
        "",
        Address("", "", "", "", ""),
        "",
        "",
        ZoneId.systemDefault()
    ),
    staffInfo = StaffEntity(
        id = 0,
        "",
        "",
        "",
        imageUrl = this.staffImageUrl ?: ""
    ).let { StaffInfo(it.id, it.firstName, it.lastName, it.imageUrl) },
    connectUserInfo = ConnectUserProfile.empty(),
    // Appointments are keyed by their instance id, classes by their visit id
    visitId = if (this.type == VisitType.APPOINTMENT) instanceId else visitId,
    visitName = name
)

/**
 * The date is Unscheduled at LocalDate.MIN, and staff is always Assigned, even when the image URL
 * is empty.
 */
fun LastVisitState.toProgramEntity() = VisitEntity(
    programType = if (this.type == VisitType.APPOINTMENT) ProgramType.APPOINTMENT else ProgramType.CLASS,
    name = name,
    description = "",
    siteVisitId = visitId,
    dateTime = ClassTiming.Unscheduled(startDate = LocalDate.MIN),
    location = LocationInfo(
        siteId.toInt(),
        0,
        0L,
        "",
        Address("", "", "", "", ""),
        "",
        "",
        ZoneId.systemDefault()
    ),
    staffState = StaffState.Assigned(
        StaffEntity(
            id = 0,
            "",
            "",
            "",
            imageUrl = this.staffImageUrl ?: ""
        )
    ),
    maskStaff = false,
    details = if (this.type == VisitType.APPOINTMENT) {
        // Appointments keep instanceId as appointmentId and are never cancellable here.
        ResultState.Appointment(
            AppointmentVisitDetails(
                0,
                appointmentId = instanceId,
                cancellabilityStatus = CancellabilityStatus.NotCancellable,
                confirmationCode = ""
            )
        )
    } else {
        // Classes use instanceId as classInstanceId and are marked signed in, with no waitlist,
        // reviews or livestream.
        ResultState.ClassVisit(
            ClassVisitDetailsEntity(
                0L,
                classInstanceId = instanceId,
                signedIn = true,
                substituteStaff = false,
                waitlisting = Waitlisting(0, 0),
                totalReviews = 0,
                averageReviewRating = 0.00f,
                cancellabilityStatus = CancellabilityStatus.NotCancellable,
                contentFormatEntity = LivestreamInfo.None
            )
        )
    },
    ratingState = RatingState.None
)
