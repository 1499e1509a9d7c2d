package app.mapper3

import model.Address
import model.AppointmentEntity
import model.CancellabilityStatus
import app.model.ClassTiming
import app.model.ClassVisitDetailsEntity
import app.model.ConnectUserProfile
import app.model.LivestreamInfo
import model.LocationInfo
import app.model.Payload
import app.model.RatingEntity
import model.ResponseState
import app.model.StaffEntity
import model.StaffState
import model.VisitDetails
import app.model.VisitEntity
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.profile.presentation.RatingState
import com.mindbodyonline.domain.ProgramType
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

fun LastVisitState.toReviewEntity() = RatingEntity(
    id = reviewId ?: 0,
    rating = reviewRating ?: 0,
    reviewType = if (this.type == VisitType.APPOINTMENT) ReviewTypeEntity.APPOINTMENT else ReviewTypeEntity.CLASS,
    comment = reviewBody ?: "",
    responseState = ResponseState.None,
    startDateTime = Date(),
    classProgramType = 0,
    classId = 0,
    siteInfoEntity = LocationInfo(
        siteId.toInt(),
        0,
        0L,
        "",
        Address("", "", "", "", ""),
        "",
        "",
        ZoneId.systemDefault()
    ),
    staff = StaffEntity(
        id = 0,
        "",
        "",
        "",
        imageUrl = this.staffImageUrl ?: ""
    ),
    connectUserProfile = ConnectUserProfile.empty(),
    // Appointments are keyed by their instance id, classes by their visit id
    classVisitId = if (this.type == VisitType.APPOINTMENT) instanceId else visitId,
    classError = name
)

fun LastVisitState.toProgramEntity() = VisitEntity(
    programType = if (this.type == VisitType.APPOINTMENT) ProgramType.APPOINTMENT else ProgramType.CLASS,
    title = name,
    subtitle = "",
    classVisitID = visitId,
    classTiming = ClassTiming.Unscheduled(startDate = LocalDate.MIN),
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
    staffState = StaffState.Staff(
        StaffEntity(
            id = 0,
            "",
            "",
            "",
            imageUrl = this.staffImageUrl ?: ""
        )
    ),
    isCancelled = false,
    details = if (this.type == VisitType.APPOINTMENT) {
        VisitDetails.Appointment(
            AppointmentEntity(
                0,
                appointmentId = instanceId,
                cancellabilityStatus = CancellabilityStatus.None,
                confirmationCode = ""
            )
        )
    } else {
        VisitDetails.Class(
            ClassVisitDetailsEntity(
                0L,
                visitId = instanceId,
                signedIn = true,
                latecancel = false,
                payload = Payload.None,
                staffId = 0,
                tips = 0.00f,
                cancellabilityStatus = CancellabilityStatus.None,
                contentFormatInfo = LivestreamInfo.None
            )
        )
    },
    ratingState = RatingState.None
)
