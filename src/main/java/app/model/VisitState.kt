package app.model

/**
 * A class's state for the user. The class search gives the booking states (with the spots still [Open] where it
 * counts them); [ClassEntity.classType] reads them as the detail screen's choices (available, reservable,
 * waitlistable, each maybe with a purchase); [ClassEntity.paymentState] holds whether booking needs a payment.
 */
sealed class VisitState {
    // from the class search
    data class Open(val open: Int) : VisitState()
    data object Waitlist : VisitState()
    data class Waitlisted(val waitlistEntryId: Long, val waitlistPosition: Int, val open: Int) : VisitState()
    data class Booked(val visitId: Long, val checkedIn: Boolean, val open: Int) : VisitState()
    data object Unassigned : VisitState()
    data object Pending : VisitState()
    data object Enrolled : VisitState()
    data class Reserved(val open: Int) : VisitState()
    data class Confirmed(val open: Int) : VisitState()
    data class Held(val open: Int) : VisitState()
    data class Canceled(val open: Int) : VisitState()
    data class LateCanceled(val open: Int) : VisitState()
    data class NoShow(val open: Int) : VisitState()
    data class Completed(val open: Int) : VisitState()
    data class Suspended(val open: Int) : VisitState()
    data object Inactive : VisitState()
    data object SignupFull : VisitState()
    data object Conflict : VisitState()
    data object OverlappingWaitlistRestricted : VisitState()
    data object OutsideBookingWindow : VisitState()
    data object PrereqsNotMet : VisitState()
    data object OnlineBookingUnavailable : VisitState()

    // the detail screen's choices
    data object Available : VisitState()
    data object AvailableWithPurchase : VisitState()
    data object Reservable : VisitState()
    data object ReservableWithPurchase : VisitState()
    data object Waitlistable : VisitState()
    data object WaitlistableWithPurchase : VisitState()

    // payment
    data class WithPayment(val value: Int) : VisitState()
    data object Plain : VisitState()
    data class Paid(val value: Int) : VisitState()
    data class RequiresPayment(val value: Int) : VisitState()
    data class Other(val value: Int) : VisitState()
    data object Standard : VisitState()
    data object Required : VisitState()
}
