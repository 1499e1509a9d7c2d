package app.mapper2

import app.model.ClassEntity
import app.model.ClassStaff
import app.model.ClassTiming
import app.model.LivestreamInfo
import app.model.VisitState
import app.time.formatShortZoneName
import calendar.ClassSummary
import com.weldaza.fma.core.data.remote.model.Status
import com.weldaza.fma.core.domain.ClassPaymentStatusType
import com.weldaza.fma.feature.profile.presentation.mapper.toStaffProfile
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.domain.Enrollment
import com.mindbodyonline.domain.FavoriteClass
import com.mindbodyonline.domain.Location
import com.mindbodyonline.syrenix.domain.ClassId
import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.ClassLocationId
import com.mindbodyonline.syrenix.domain.ClassSiteId
import com.mindbodyonline.syrenix.ui.param.ClassConfiguration
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import places.format

fun ClassEntity.toClassConfiguration(canWaitlist: Boolean, readOnly: Boolean): ClassConfiguration {
    return ClassConfiguration(
        ClassId(id.toString()),
        ClassLocation(
            ClassLocationId(location.locationId.toString()),
            ClassSiteId(location.siteId.toString()),
            null,
        ),
        canWaitlist,
        readOnly,
        null,
    )
}

fun ClassEntity.toClassTypeObject(isEnrollment: Boolean): ClassTypeObject {
    val obj: ClassTypeObject = if (isEnrollment) Enrollment() else FavoriteClass()
    obj.id = id.toInt()
    obj.programId = programId.toInt()
    obj.classTypeId = classTypeId.toInt()
    obj.classDescriptionId = classDescriptionId.toInt()
    obj.name = name

    when (val timing = schedule) {
        is ClassTiming.Unscheduled -> {
            obj.dateString = timing.date.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            obj.startTimeString = null
            obj.endTimeString = null
        }

        is ClassTiming.Scheduled -> {
            obj.dateString = timing.startDateTime.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            obj.startTimeString = timing.startDateTime.format(DateTimeFormatter.ISO_LOCAL_TIME)
            obj.endTimeString = timing.endDateTime.format(DateTimeFormatter.ISO_LOCAL_TIME)
        }
    }

    when (val staff = classStaff) {
        is ClassStaff.Primary -> {
            obj.staff = staff.staffMember.toStaffProfile()
            obj.isSubstitute = false
        }

        is ClassStaff.Substitute -> {
            obj.staff = staff.staffMember.toStaffProfile()
            obj.isSubstitute = true
        }

        else -> {}
    }

    obj.location = Location().apply {
        studioName = location.name
        timezoneId = location.timeZoneId.id
    }

    obj.status = Status(0, "")
    obj.originalBookabilityStatusId = bookabilityStatusId
    obj.setContentFormats(livestreamInfo.toString())
    return obj
}

fun ClassEntity.toClassSummary(userFirstName: String?): ClassSummary {
    val timing = schedule

    val classStart = when (timing) {
        is ClassTiming.Unscheduled -> timing.date
            .atStartOfDay(ZoneOffset.UTC)
        is ClassTiming.Scheduled -> timing.startDateTime
    }
    val classEnd = when (timing) {
        is ClassTiming.Unscheduled -> classStart
        is ClassTiming.Scheduled -> timing.endDateTime
    }

    return ClassSummary(
        name = name + (userFirstName?.let { " - $it" }.orEmpty()),
        link = livestreamInfo.let { livestream ->
            if (livestream is LivestreamInfo.Livestream) {
                return@let livestream.url
            } else {
                return@let ""
            }
        },
        location = location.address.format(),
        isUnscheduled = timing is ClassTiming.Unscheduled,
        startTimestamp = classStart.toInstant().toEpochMilli(),
        endTimestamp = classEnd.toInstant().toEpochMilli(),
        timeZoneString = classStart.formatShortZoneName(),
    )
}

fun List<ClassEntity>.toClassSummaries(userFirstName: String?): List<ClassSummary> {
    return map { it.toClassSummary(userFirstName) }
}

fun ClassEntity.withPaymentStatus(classPaymentStatus: ClassPaymentStatusType): ClassEntity {
    return when (val state = paymentState) {
        is VisitState.WithPayment -> when (classPaymentStatus) {
            ClassPaymentStatusType.HAS_PAYMENT_METHOD,
            ClassPaymentStatusType.FREE,
            ClassPaymentStatusType.UNPAID -> copy(paymentState = VisitState.Paid(state.value))
            ClassPaymentStatusType.REQUIRES_PAYMENT -> copy(
                paymentState = VisitState.RequiresPayment(state.value)
            )
            else -> copy(paymentState = VisitState.Other(state.value))
        }
        VisitState.Plain -> when (classPaymentStatus) {
            ClassPaymentStatusType.HAS_PAYMENT_METHOD,
            ClassPaymentStatusType.FREE,
            ClassPaymentStatusType.UNPAID -> copy(paymentState = VisitState.Standard)
            ClassPaymentStatusType.REQUIRES_PAYMENT -> copy(paymentState = VisitState.Required)
            else -> copy(paymentState = VisitState.Other(0))
        }
        // Any other payment state is returned unchanged
        else -> this
    }
}
