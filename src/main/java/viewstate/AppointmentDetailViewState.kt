package viewstate

import app.client.profile.AllowCreateSubscriberClientProfileResult
import com.weldaza.fma.model.Appointment

/**
 * What the appointment detail screen shows or asks next.
 */
sealed class AppointmentDetailViewState {
    object Loading : AppointmentDetailViewState()

    object Loaded : AppointmentDetailViewState()

    class LoadError(val error: Throwable) : AppointmentDetailViewState()

    /** Booking needs a signed-in user. */
    object LoginRequired : AppointmentDetailViewState()

    /** The user's profile lacks what the site requires; [canCreateProfile]: whether they may complete it in the app. */
    class MissingInfo(val canCreateProfile: AllowCreateSubscriberClientProfileResult) : AppointmentDetailViewState()

    /** The user has no billing information on file. */
    object ProfileCreationNeeded : AppointmentDetailViewState()

    class ApiError(val error: Throwable) : AppointmentDetailViewState()

    /** Asks the user to confirm the cancel (a late one when the visit is in its late-cancel window). */
    object LateCancelWarning : AppointmentDetailViewState()

    class Booked(val appointment: Appointment) : AppointmentDetailViewState()

    class PaymentRequired(val appointment: Appointment) : AppointmentDetailViewState()

    object InvalidTime : AppointmentDetailViewState()

    class BookingFailed(val error: Throwable) : AppointmentDetailViewState()

    object Cancelled : AppointmentDetailViewState()

    object CancelFailed : AppointmentDetailViewState()
}
