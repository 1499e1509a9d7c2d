package app.booking2

import android.net.Uri
import androidx.annotation.StringRes
import app.norvora.FitmetrixSettings
import app.model.ClassEntity
import app.model.ClassTiming
import app.model.LivestreamInfo
import app.model.VisitState
import app.time.DateFormatters
import app.time.formatZonedDateTime
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.feature.book.presentation.BookingState
import com.weldaza.fma.feature.book.presentation.ClassDetailEvent
import com.weldaza.fma.feature.book.presentation.FitmetrixData
import com.weldaza.infinitefitnesspeninsula.R

// ---------------------------------------------------------------------------
// Button text resolution
// ---------------------------------------------------------------------------

/** Textual label for the primary book action, depending on feature flags and user context. */
fun bookButtonText(
    isSyreNix: Boolean,
    isFitmetrix: Boolean,
    isRelatedUser: Boolean,
): Int = when {
    isFitmetrix && isRelatedUser -> R.string.empty_message
    isSyreNix -> R.string.action_book_your_spot
    else -> R.string.action_book_now
}

/** Textual label for the secondary (book multiple) action, if applicable. */
fun multipleBookButtonText(isSyreNix: Boolean, isRelatedUser: Boolean): Int = when {
    isSyreNix -> R.string.empty_message
    isRelatedUser -> R.string.empty_message
    else -> R.string.action_book_multiple
}

// ---------------------------------------------------------------------------
// Booking action resolution
// Determines which action to take based on state.
// ---------------------------------------------------------------------------

/**
 * Detail action: Book, Waitlist, Closed, OpenFitmetrix or None.
 */
fun resolveBookingAction(
    visit: ClassEntity?,
    fitmetrixSettings: FitmetrixSettings,
    clientCheckInId: SubscriberClientCheckInId? = null,
): ClassDetailEvent {
    visit ?: return ClassDetailEvent.None
    return when (visit.visitState) {
        is VisitState.Open -> {
            if (fitmetrixSettings is FitmetrixSettings.Enabled) {
                if (clientCheckInId != null) {
                    ClassDetailEvent.Action.OpenFitmetrix(buildFitmetrixUri(visit, fitmetrixSettings, clientCheckInId))
                } else {
                    ClassDetailEvent.None
                }
            } else {
                ClassDetailEvent.Action.Book(visit)
            }
        }
        is VisitState.Waitlist, is VisitState.Pending -> {
            ClassDetailEvent.Action.Waitlist(visit)
        }
        is VisitState.Inactive -> {
            ClassDetailEvent.Action.Closed(visit)
        }
        else -> ClassDetailEvent.None
    }
}

/**
 * Build the [FitmetrixData] link for a Fitmetrix class check-in from the URL template
 * of [FitmetrixSettings.Enabled], the class ids and the client check-in id.
 */
fun buildFitmetrixUri(
    visit: ClassEntity,
    fitmetrixSettings: FitmetrixSettings.Enabled,
    clientId: SubscriberClientCheckInId,
): FitmetrixData {
    return FitmetrixData(
        isEnabled = true,
        uri = Uri.parse(
            String.format(
                fitmetrixSettings.integrationUrlTemplate,
                visit.id,
                visit.classDescriptionId,
                clientId.value
            )
        )
    )
}

/**
 * Join action for livestream classes.
 * Only booked users with a livestream URL can join.
 * Yields [ClassDetailEvent.Join.JoinUnavailable] when joining is disabled or the URL is blank,
 * [ClassDetailEvent.Join.JoinClosed] when joining is closed, else [ClassDetailEvent.Join.JoinLink].
 */
fun resolveJoinAction(visit: ClassEntity?): ClassDetailEvent {
    visit ?: return ClassDetailEvent.None
    val isBooked = visit.visitState is VisitState.Booked
    val hasLivestream = visit.livestreamInfo is LivestreamInfo.Livestream

    return when {
        !isBooked -> ClassDetailEvent.None
        !hasLivestream -> ClassDetailEvent.None
        visit.isJoinDisabled ||
            (visit.livestreamInfo as LivestreamInfo.Livestream)
                .url.isBlank() -> ClassDetailEvent.Join.JoinUnavailable

        visit.isJoinClosed -> ClassDetailEvent.Join.JoinClosed
        else -> ClassDetailEvent.Join.JoinLink(
            Uri.parse(
                (visit.livestreamInfo as LivestreamInfo.Livestream)
                    .url
            )
        )
    }
}

// ---------------------------------------------------------------------------
// Message resolution
// ---------------------------------------------------------------------------

/**
 * Message based on the class state and client/fitmetrix status (e.g., "fitmetrix_class_no_dependents").
 */
@StringRes
fun getBookingMessage(
    visit: ClassEntity,
    isLoggedIn: Boolean,
    isFitmetrix: Boolean,
    isRelatedUser: Boolean,
): Int {
    if (!isLoggedIn) {
        return when {
            isFitmetrix && isRelatedUser -> R.string.fitmetrix_class_no_dependents
            else -> R.string.empty_message
        }
    }

    val isLivestream = visit.livestreamInfo is LivestreamInfo.Livestream

    return when (visit.visitState) {
        is VisitState.Canceled -> R.string.class_has_been_canceled
        is VisitState.SignupFull -> R.string.class_signup_button_full
        is VisitState.Conflict -> R.string.class_booking_conflict_at_this_time
        is VisitState.OverlappingWaitlistRestricted -> R.string.class_overlapping_waitlist_restricted
        is VisitState.OutsideBookingWindow -> R.string.class_outside_booking_window
        is VisitState.PrereqsNotMet -> R.string.class_prereqs_not_met
        is VisitState.OnlineBookingUnavailable -> R.string.class_error_online_booking_unavailable
        is VisitState.Waitlist -> when {
            isLivestream -> R.string.live_stream_class_no_iap
            isFitmetrix && isRelatedUser -> R.string.fitmetrix_class_no_dependents
            else -> R.string.empty_message
        }

        else -> when {
            isFitmetrix && isRelatedUser -> R.string.fitmetrix_class_no_dependents
            else -> R.string.empty_message
        }
    }
}

// ---------------------------------------------------------------------------
// Button text
// ---------------------------------------------------------------------------

/**
 * Text for the primary button. Combines class availability with
 * account eligibility.
 *
 * - Inactive, Pending → "Join Waitlist"
 * - Not logged in → book text
 * - Open → book text
 * - Waitlist → book text, or "" for a livestream
 * - Booked → "Check In" when check-in is possible, else ""
 * - Anything else → ""
 */
@StringRes
fun getPrimaryButtonText(
    visit: ClassEntity,
    isLoggedIn: Boolean,
    isSyreNix: Boolean,
    canCheckIn: Boolean,
    isFitmetrix: Boolean,
    isRelatedUser: Boolean,
): Int {
    // Inactive and Pending states map to "Join Waitlist" regardless of login
    if (visit.visitState is VisitState.Inactive || visit.visitState is VisitState.Pending) {
        return R.string.class_waitlist_button
    }

    if (!isLoggedIn) {
        return bookButtonText(isSyreNix, isFitmetrix, isRelatedUser)
    }

    val isLivestream = visit.livestreamInfo is LivestreamInfo.Livestream

    return when (visit.visitState) {
        is VisitState.Open -> bookButtonText(isSyreNix, isFitmetrix, isRelatedUser)

        is VisitState.Waitlist -> when {
            isLivestream -> R.string.empty_message
            else -> bookButtonText(isSyreNix, isFitmetrix, isRelatedUser)
        }

        is VisitState.Booked -> {
            if (isLivestream) {
                // Read, but does not affect the text.
                visit.isJoinClosed
            }
            if (canCheckIn) R.string.class_check_in else R.string.empty_message
        }

        else -> R.string.empty_message
    }
}

/**
 * Text for the secondary button. Same class + account awareness.
 *
 * - Not logged in, Open → "Book Multiple" unless pick-a-spot or a related user
 * - Waitlist → as Open, or "" for a livestream
 * - Booked → "Cancel"
 * - WaitlistJoined → "Cancel Waitlist"
 * - Anything else → ""
 */
@StringRes
fun getSecondaryButtonText(
    visit: ClassEntity,
    isLoggedIn: Boolean,
    isSyreNix: Boolean,
    isRelatedUser: Boolean,
): Int {
    if (!isLoggedIn) {
        return multipleBookButtonText(isSyreNix, isRelatedUser)
    }

    val isLivestream = visit.livestreamInfo is LivestreamInfo.Livestream

    return when (visit.visitState) {
        is VisitState.Open -> multipleBookButtonText(isSyreNix, isRelatedUser)

        is VisitState.Waitlist -> when {
            isLivestream -> R.string.empty_message
            else -> multipleBookButtonText(isSyreNix, isRelatedUser)
        }

        is VisitState.Booked -> R.string.cancel_button

        is VisitState.Waitlisted -> R.string.class_cancel_waitlist_button

        else -> R.string.empty_message
    }
}

// ---------------------------------------------------------------------------
// Status text
// Builds the booking summary state.
// ---------------------------------------------------------------------------

/**
 * Build a [BookingState] from a [ClassEntity] for the booking detail UI.
 */
fun buildBookingState(visit: ClassEntity, appLink: String): BookingState {
    val className = visit.name
    val location = visit.location.name

    val date = when (val receiver = visit.timing) {
        is ClassTiming.Unscheduled ->
            receiver.date.format(DateFormatters.weekdayShortMonthDay)

        is ClassTiming.Scheduled ->
            receiver.startDateTime.format(DateFormatters.weekdayShortMonthDay)
    }

    val time = when (val receiver = visit.timing) {
        is ClassTiming.Unscheduled -> ""
        is ClassTiming.Scheduled ->
            formatZonedDateTime(receiver.startDateTime)
                .toString()
    }

    val inSession = visit.visitState is VisitState.Booked

    return BookingState(
        className = className,
        location = location,
        date = date,
        time = time,
        inSession = inSession,
        appLink = appLink
    )
}
