package app.model

import domain.ContentFormat
import java.time.ZonedDateTime

/**
 * A class instance of the studio's schedule as the class list and the class detail show it (the class search's
 * answer, mapped by `toClassModel`).
 */
data class ClassEntity(
    val id: Long,
    val programId: Long,
    val classTypeId: Long,
    val classDescriptionId: Long,
    val name: String,
    val description: String,
    val maxCapacity: Int,
    val location: LocationInfo,
    val timeSpan: ClassTiming,
    val room: RoomInfo,
    val instructor: StaffState,
    val enrollmentState: VisitState,
    val statusId: Int,
    val prereqNotes: String,
    val streamFormat: LivestreamInfo,
    val paymentState: VisitState = VisitState.Plain,
) {
    /** The spots a class has and those still free. */
    data class Capacity(val total: Int, val remaining: Int)

    val visitState: VisitState get() = enrollmentState
    val staff: StaffState get() = instructor
    val timing: ClassTiming get() = timeSpan
    val schedule: ClassTiming get() = timeSpan
    val dateTime: ClassTiming get() = timeSpan
    val livestreamInfo: LivestreamInfo get() = streamFormat
    val bookabilityStatusId: Int get() = statusId

    val contentFormat: ContentFormat
        get() = when (streamFormat) {
            is LivestreamInfo.Livestream -> ContentFormat.Livestream
            is LivestreamInfo.ExternalLivestream -> ContentFormat.External
            LivestreamInfo.None -> ContentFormat.InPerson
        }

    val capacity: Capacity
        get() = Capacity(
            maxCapacity,
            when (val state = enrollmentState) {
                is VisitState.Open -> state.open
                is VisitState.Waitlisted -> state.open
                is VisitState.Booked -> state.open
                is VisitState.Reserved -> state.open
                is VisitState.Confirmed -> state.open
                else -> 0
            },
        )

    /** The user's place on the waitlist, 0 when not on it. */
    val waitlistPosition: Int get() = (enrollmentState as? VisitState.Waitlisted)?.waitlistPosition ?: 0

    /**
     * The state the detail screen acts on: what booking this class means for the user, with a purchase when the
     * class's payment status asks for one.
     */
    val classType: VisitState
        get() {
            val purchase = paymentState is VisitState.Required || paymentState is VisitState.RequiresPayment
            return when (enrollmentState) {
                is VisitState.Open -> if (purchase) VisitState.AvailableWithPurchase else VisitState.Available
                is VisitState.Reserved -> if (purchase) VisitState.ReservableWithPurchase else VisitState.Reservable
                VisitState.Waitlist, VisitState.Pending ->
                    if (purchase) VisitState.WaitlistableWithPurchase else VisitState.Waitlistable
                else -> enrollmentState
            }
        }

    /** A livestream can be joined from [JOIN_OPENS_MINUTES] before the start until the end. */
    val isJoinDisabled: Boolean
        get() = (timeSpan as? ClassTiming.Scheduled)
            ?.let { ZonedDateTime.now().isBefore(it.startTime.minusMinutes(JOIN_OPENS_MINUTES)) } ?: false

    val isJoinClosed: Boolean
        get() = (timeSpan as? ClassTiming.Scheduled)?.let { ZonedDateTime.now().isAfter(it.endTime) } ?: false

    companion object {
        const val JOIN_OPENS_MINUTES = 15L
    }
}
