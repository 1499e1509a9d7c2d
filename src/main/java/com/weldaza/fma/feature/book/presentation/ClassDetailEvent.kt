package com.weldaza.fma.feature.book.presentation

import android.net.Uri
import app.model.ClassEntity
import com.mindbodyonline.syrenix.domain.ReservationId
import com.mindbodyonline.syrenix.domain.SpotId
import com.mindbodyonline.syrenix.ui.param.ClassConfiguration

/**
 * What the class detail asks its screen to do: the booking actions and their outcomes, joining the livestream, and
 * the spot reservation (SyreNix) steps. One set for the view model, the screen and the booking rules of app/booking2.
 */
sealed class ClassDetailEvent {
    data object None : ClassDetailEvent()

    sealed class Action : ClassDetailEvent() {
        data class Book(val classEntity: ClassEntity) : Action()
        data class Waitlist(val classEntity: ClassEntity) : Action()
        data class Closed(val classEntity: ClassEntity) : Action()
        data class OpenFitmetrix(val fitmetrixData: FitmetrixData) : Action()
        data object SignInRequired : Action()
        data class PricingOptions(val classEntity: ClassEntity) : Action()
        data class BuyServices(val classEntity: ClassEntity) : Action()
        data class Details(val classEntity: ClassEntity) : Action()
        data object Cancel : Action()
        data object LateCancel : Action()
        data object LeaveWaitlist : Action()
        data class Booked(val classEntity: ClassEntity, val showCalendar: Boolean, val spotNumber: String?) : Action()
        data class Waitlisted(val visit: ClassEntity) : Action()
        data object CancelSuccess : Action()
        data object LeftWaitlist : Action()
    }

    sealed class Join : ClassDetailEvent() {
        data object JoinUnavailable : Join()
        data object JoinClosed : Join()
        data class JoinLink(val uri: Uri) : Join()
    }

    sealed class SyreNix : ClassDetailEvent() {
        data class Open(val classConfiguration: ClassConfiguration, val clientId: String, val className: String) : SyreNix()
        data class SpotChanged(val spotId: SpotId) : SyreNix()
        data class Waitlist(val reservationId: ReservationId?, val spotId: SpotId?) : SyreNix()
        data class Book(val reservationId: ReservationId?, val spotId: SpotId?) : SyreNix()
        data class SpotNotAvailable(val syreNix: Open, val classEntity: ClassEntity, val showCalendar: Boolean) : SyreNix()
    }
}

/** The dialogs of the class detail: booking or cancelling failed, cannot cancel (call the studio), an error. */
sealed class ClassDetailDialog {
    data object AddClientRetry : ClassDetailDialog()
    data object AddClientFailed : ClassDetailDialog()
    data object CancelFailed : ClassDetailDialog()
    data class CannotCancel(val phoneNumber: String) : ClassDetailDialog()
    data class Error(val error: Throwable) : ClassDetailDialog()
}

/** A class as the class detail loads it: the class and whether booking it needs a payment. */
data class ClassDetailsState(
    val classEntity: ClassEntity,
    val paymentStatusType: com.weldaza.fma.core.domain.ClassPaymentStatusType,
)

/** The Fitmetrix integration of a class: whether it is on, and its link for the user. */
data class FitmetrixData(val isEnabled: Boolean, val uri: Uri)

/** A class's booking as the booking summary shows it. */
data class BookingState(
    val className: String,
    val location: String,
    val date: String,
    val time: String,
    val inSession: Boolean,
    val appLink: String,
)
