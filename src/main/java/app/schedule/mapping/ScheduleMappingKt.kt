/*
 * Converts a ClassTypeResponse into a ClassEntity, with toClassModel as the entry point calling
 * private helpers for timing, room, instructor, enrollment state and stream format. The helpers
 * only read the response and share no state, so their call order does not matter. Enrollment state
 * and stream format come from ordered when branches, so the first matching predicate decides.
 * Times are built by joining the date and time strings, parsing them with the slash date-time
 * formatter and attaching the location's time zone.
 */
package app.schedule.mapping

import app.mapper2.toLocation
import app.mapper2.toStaff
import app.model.ClassEntity
import app.model.ClassTiming
import app.model.LivestreamInfo
import app.model.RoomInfo
import app.model.StaffState
import app.model.VisitState
import app.time.DateFormatters
import com.weldaza.fma.feature.common.text.StringUtils
import com.mindbodyonline.domain.apiModels.ClassTypeResponse
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

// Without any content formats the class is treated as having no livestream
private fun ClassTypeResponse.toStreamFormat(): LivestreamInfo {
    // Branch order matters: in-person wins when both formats are listed, and any other non-null
    // list, even an empty one, yields ExternalLivestream. The link comes from the first visit and
    // defaults to an empty string.
    return when {
        this.contentFormats == null ->
            LivestreamInfo.None
        this.isInPersonFormat() ->
            LivestreamInfo.None
        this.isLivestreamFormat() ->
            LivestreamInfo.Livestream(this.visits?.get(0)?.livestreamLink ?: "")
        else ->
            LivestreamInfo.ExternalLivestream(this.visits?.get(0)?.livestreamLink ?: "")
    }
}

// Maps a class response to the app's class entity
fun ClassTypeResponse.toClassModel(): ClassEntity {
    // Null name, description and prerequisite notes become empty strings, and a missing status
    // becomes status id 0.
    return ClassEntity(
        id = id,
        programId = programId,
        classTypeId = classTypeId,
        classDescriptionId = classDescriptionId,
        name = name ?: "",
        description = description ?: "",
        maxCapacity = capacity,
        location = location.toLocation(),
        timeSpan = toTimeSpan(),
        room = toRoom(),
        instructor = toInstructor(),
        enrollmentState = toEnrollmentState(), statusId = status?.id ?: 0,
        prereqNotes = prerequisiteNotes ?: "", streamFormat = toStreamFormat()
    )
}

private fun ClassTypeResponse.toEnrollmentState(): VisitState {
    // The first matching branch wins, so reordering changes results. Status 17 gives Pending, 6
    // gives Waitlist, 8 gives Reserved, and 1 fails the Reserved check and falls to Confirmed.
    // Remaining spots are capacity minus numberRegistered, e.g. 20 - 18 = 2, and are not clamped,
    // so they go negative when registrations exceed capacity.
    return when {
        isStaffUnassigned() -> VisitState.Unassigned
        isWaitlisted() -> VisitState.Waitlisted(
            this.waitlistID ?: 0,
            this.waitlistPosition ?: 0,
            (this.capacity - this.numberRegistered)
        )
        hasActiveEnrollment() -> VisitState.Booked(
            this.visits?.get(0)?.siteVisitId ?: 0,
            this.isCheckedInStatus(),
            this.capacity - numberRegistered
        )
        this.hasSubstituteOrPendingStatus() && this.isOpenForBooking() -> VisitState.Pending
        this.isWaitlistStatus() -> VisitState.Waitlist
        hasBookedStatus() && isOpenForBooking() -> VisitState.Reserved(this.capacity - numberRegistered)
        this.isConfirmedStatus() -> VisitState.Confirmed(this.capacity - numberRegistered)
        this.hasHeldOrSuspendedStatus() -> VisitState.Held(this.capacity - numberRegistered)
        this.isCanceledStatus() -> VisitState.Canceled(this.capacity - numberRegistered)
        this.isLateCancelStatus() -> VisitState.LateCanceled(this.capacity - numberRegistered)
        this.isNoShowStatus() -> VisitState.NoShow(this.capacity - numberRegistered)
        this.isCompletedStatus() -> VisitState.Completed(this.capacity - numberRegistered)
        // Here id 20 also matches hasSubstituteOrPendingStatus and becomes Enrolled, while id 18
        // becomes Suspended.
        hasPendingOrDeferredStatus() -> {
            when {
                this.hasSubstituteOrPendingStatus() -> VisitState.Enrolled
                else -> VisitState.Suspended(this.capacity - numberRegistered)
            }
        }

        else -> VisitState.Open(this.capacity - numberRegistered)
    }
}

private fun ClassTypeResponse.toTimeSpan(): ClassTiming {
    // Equal start and end strings, including both null, make the class unscheduled with only a
    // date. Failed parsing falls back to today's date, or to the current time truncated to the
    // minute.
    val timeSpan = if (this.startTimeString == this.endTimeString) {
        ClassTiming.Unscheduled(this.parseStartTime()?.toLocalDate() ?: LocalDate.now())
    } else {
        ClassTiming.Scheduled(this.parseStartTime() ?: ZonedDateTime.now().withSecond(0).withNano(0), this.parseEndTime() ?: ZonedDateTime.now().withSecond(0).withNano(0))
    }
    return timeSpan
}

fun ClassTypeResponse.parseEndTime() = try {
    // Any exception, such as a parse error or an unknown time zone id, is caught and returned as
    // null, so callers see null for both missing and bad data.
    this.dateString.let { date ->
        if (date != null && this.endTimeString != null) {
            StringUtils.parseLocalDateTime(
                "${date.trim()} ${this.endTimeString.trim()}",
                DateFormatters.getSlashDateTime()
            )?.atZone(ZoneId.of(this.location.timezoneId))
        } else null
    }
} catch (e: Exception) {
    null
}

private fun ClassTypeResponse.parseStartTime() = try {
    // Mirrors parseEndTime but uses the start time string.
    this.dateString.let { date ->
        if (date != null && this.startTimeString != null) {
            StringUtils.parseLocalDateTime(
                "${date.trim()} ${this.startTimeString.trim()}",
                DateFormatters.getSlashDateTime()
            )?.atZone(ZoneId.of(this.location.timezoneId))
        } else null
    }
} catch (e: Exception) {
    null
}

/**
 * Ids 1, 8 and 18 overlap with other predicates, so toEnrollmentState's order decides which state
 * each one gets.
 */
private fun ClassTypeResponse.hasBookedStatus() = this.status?.id == 1 || this.status?.id == 8 || this.status?.id == 18

private fun ClassTypeResponse.isConfirmedStatus() = this.status?.id == 1

private fun ClassTypeResponse.hasActiveEnrollment() =
    this.status?.id == 2 || this.status?.id == 16 ||  this.status?.id == 12 || this.status?.id == 14

private fun ClassTypeResponse.isCanceledStatus() = this.status?.id == 3

/**
 * This check runs before every status check in toEnrollmentState.
 */
private fun ClassTypeResponse.isStaffUnassigned() = this.staff?.id == -1L

private fun ClassTypeResponse.hasPendingOrDeferredStatus() =
    this.status?.id == 18 || this.status?.id == 20

private fun ClassTypeResponse.hasHeldOrSuspendedStatus() =
    this.status?.id == 19 || this.status?.id == 5

private fun ClassTypeResponse.isInPersonFormat() =
    this.contentFormats?.contains("InPerson") == true


private fun ClassTypeResponse.isLivestreamFormat() =
    this.contentFormats?.contains("Livestream:Lorrenor") == true

private fun ClassTypeResponse.isNoShowStatus() = this.status?.id == 4

private fun ClassTypeResponse.isLateCancelStatus() = this.status?.id == 7

private fun ClassTypeResponse.isCompletedStatus() = this.status?.id == 10

private fun ClassTypeResponse.isCheckedInStatus() = this.status?.id == 16

/**
 * Id 6 is shared with isWaitlistStatus and id 20 with hasPendingOrDeferredStatus.
 */
private fun ClassTypeResponse.hasSubstituteOrPendingStatus() =
    this.status?.id == 6 || this.status?.id == 17 || this.status?.id == 20

private fun ClassTypeResponse.isWaitlistStatus() = this.status?.id == 6

private fun ClassTypeResponse.isWaitlisted(): Boolean {
    // True for status 13, or when waitlistID and waitlistPosition are both positive; e.g. ID 5
    // with position 0 is not waitlisted.
    return (this.status?.id == 13) || !((this.waitlistID ?: 0) <= 0 || this.waitlistPosition == null || this.waitlistPosition.toInt() <= 0)
}

private fun ClassTypeResponse.isOpenForBooking() = this.status?.id == 8 || this.status?.id == 17

private fun ClassTypeResponse.toRoom(): RoomInfo =
    if (this.room != null) {
        RoomInfo.Named(this.room.name.toString())
    } else {
        RoomInfo.None
    }

private fun ClassTypeResponse.toInstructor(): StaffState {
    // Masked staff count as missing; otherwise the substitute flag picks Substitute over Assigned,
    // both wrapping the same mapped staff.
    return if (this.staff != null && !this.staff.isMasked) {
        if (this.substitute) StaffState.Substitute(this.staff.toStaff())
        else StaffState.Assigned(this.staff.toStaff())
    } else {
        StaffState.Unassigned
    }
}
