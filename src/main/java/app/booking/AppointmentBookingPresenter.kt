/*
 * Each operation runs as a coroutine in the lifecycle owner's scope and reports to the current
 * view, which `attachView` can replace; while the view is null, results are dropped.
 * `bookAppointment` and `getSessionLength` are read from the view model, and the other use cases
 * come from Koin. Booking checks the client's profile and billing first, then works out the end
 * time from the session length, then books and maps each `Booking` variant to a view callback.
 * Cancelling may first reread the appointment to catch a late cancel.
 */
package app.booking

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.client.profile.AllowCreateSubscriberClientProfileResult
import app.model.AppointmentResult
import app.model.Booking
import app.params.GetActiveSessionTimesParam
import app.params.StaffSessionTypeParam
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetActiveSessionTimes
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.Time
import com.weldaza.fma.model.Visit
import com.weldaza.infinitefitnesspeninsula.R
import credentials.CredentialsManager
import datetime.toDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import mapper.VisitMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import param.BookAppointmentParam
import params2.CancelAppointmentParam
import java.time.LocalDate
import java.util.Date

/**
 * Books and cancels the legacy appointment detail's appointment and loads the start times of its day, telling its
 * [AppointmentBookingView] the outcome.
 */
class AppointmentBookingPresenter(
    private var view: AppointmentBookingView?,
    private val credentialsManager: CredentialsManager,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: AppointmentDetailViewModelLegacy,
) : KoinComponent {

    /**
     * Every result of `loadTimes`, `book` and `cancel` reaches the screen through these callbacks;
     * a failed time load also uses `onBookError`.
     */
    interface AppointmentBookingView {
        fun onCancelSuccess(appointment: Appointment)
        fun onCancelError(exception: Exception)
        fun onCancelWarning(@StringRes errorMessage: Int)
        fun onCancelFailed(exception: Exception)
        fun onProfileIncomplete(result: AllowCreateSubscriberClientProfileResult)
        fun onBillingInfoMissing()
        fun onPaymentRequired(appointment: Appointment)
        fun onBookError(exception: Exception)
        fun onBookSuccess(appointment: Appointment)
        fun onTimesLoaded(selectedTime: List<Time>)
    }

    /**
     * Read from the view model on each access, so the presenter uses the same instance the view
     * model holds.
     */
    private val bookAppointment: BookAppointment get() = viewModel.bookAppointment
    private val cancelAppointment: CancelAppointment by inject()
    private val getAppointment: GetAppointment by inject()
    private val getActiveSessionTimes: GetActiveSessionTimes by inject()
    private val getSessionLength: GetSessionLength get() = viewModel.getSessionLength
    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo by inject()
    private val getSelectedLocation: GetSelectedLocation by inject()
    private var resumed = false
    private var loaded = false

    fun resume() {
        resumed = true
    }

    fun pause() {
        resumed = false
    }

    fun attachView(view: AppointmentBookingView) {
        this.view = view
    }

    /** Whether the appointment's times are loaded. */
    fun isLoaded(): Boolean = loaded

    /** The start times of the session type on [date], from the bookable time's start to its last start. */
    fun loadTimes(date: LocalDate) {
        // With no schedule item nothing is loaded, `loaded` stays false and the view is not told.
        val item = viewModel.getScheduleItem() ?: return
        lifecycleOwner.lifecycleScope.launch {
            try {
                // The query runs from the item's start (else midnight of `date`) to its bookable
                // end (else its start, else that midnight). An item bookable 09:00–12:00 queries
                // 09:00 to 12:00; an item with neither time queries only the instant of midnight.
                val times = getActiveSessionTimes(
                    GetActiveSessionTimesParam(
                        sessionTypeId = item.sessionType?.id.toString(),
                        fromDate = (item.localStartDateTime ?: date.atStartOfDay()).toDate(),
                        toDate = (item.localBookableEndDateTime ?: item.localStartDateTime ?: date.atStartOfDay()).toDate(),
                    )
                )
                // Set only after a successful load, so a failed load leaves `isLoaded()` false.
                loaded = true
                view?.onTimesLoaded(times)
            } catch (e: Exception) {
                view?.onBookError(e)
            }
        }
    }

    /** Books [appointment] at [startTime] once the user's profile and billing are complete. */
    fun book(appointment: Appointment, startTime: Date?, notes: String?) {
        // A null start time returns before anything is launched, and the view is not told.
        val start = startTime ?: return
        lifecycleOwner.lifecycleScope.launch {
            try {
            val info = getSubscriberClientHasRequiredInfo()
            // Required profile fields are checked before billing, and the first gap ends the
            // booking. `?: Unit` keeps the return a `Unit` when the view is null.
            when {
                !info.hasRequiredFields -> return@launch view?.onProfileIncomplete(info.canCreateProfile) ?: Unit
                !info.hasBillingInfo -> return@launch view?.onBillingInfoMissing() ?: Unit
            }
            val sessionTypeId = appointment.sessionType?.id.toString()
            val staffId = appointment.staff?.id.toString()
            // The length is in minutes: the staff's session length when it is positive, else the
            // session type's default, else 0. For example, 0 from the service and a default of 45
            // give end = start + 45 × 60,000 ms; a length of 0 makes the end equal the start.
            val length = getSessionLength(StaffSessionTypeParam(sessionTypeId, staffId)).takeIf { it > 0 }
                ?: appointment.sessionType?.defaultTimeLength ?: 0
            val booking = bookAppointment(
                BookAppointmentParam(
                    sessionTypeId = sessionTypeId,
                    staffId = staffId,
                    locationId = appointment.location?.id?.toString(),
                    startTime = start,
                    endTime = Date(start.time + length * 60_000L),
                    notes = notes.orEmpty(),
                )
            )
            when (booking) {
                is Booking.Booked -> {
                    // the bookable time's location names the studio; its address is the studio's
                    val studio = getSelectedLocation.asSuspending()
                    // `apply` changes the caller's own location object in place. `address2` joins
                    // the non-null city and state, as in "City, State", or holds just one of them.
                    val location = appointment.location?.apply {
                        address = studio.address
                        address2 = listOfNotNull(studio.city, studio.state).joinToString(", ")
                    }
                    // The booked appointment keeps its own fields, but takes the session type,
                    // staff and location of the appointment that was passed in.
                    view?.onBookSuccess(booking.appointment.copy(sessionType = appointment.sessionType, staff = appointment.staff, location = location))
                }
                is Booking.PaymentRequired -> view?.onPaymentRequired(appointment)
                is Booking.InvalidTime -> view?.onBookError(
                    ApplicationException(string(R.string.appointment_time_unavailable))
                )
                is Booking.Failure -> view?.onBookError(ApplicationException(booking.message))
            }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a cancelled scope stops the coroutine instead
                // of showing an error.
                if (e is CancellationException) throw e
                view?.onBookError(e)
            }
        }
    }

    /**
     * Cancels [visit]. An early cancel is checked first: a visit that has come into its late-cancel window is warned
     * about instead (the view confirms, then cancels late).
     */
    fun cancel(visit: Visit, isLateCancel: Boolean) {
        lifecycleOwner.lifecycleScope.launch {
            try {
            // Only an early cancel rereads the visit. A `NotFound` or `Failure` result falls
            // through to the cancel.
            if (!isLateCancel) {
                val now = getAppointment(visit.id)
                if (now is AppointmentResult.Success && now.visit.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE) {
                    // The warning ends this call; the view is expected to call again with
                    // `isLateCancel` set to true.
                    return@launch view?.onCancelWarning(R.string.appointment_late_cancel_warning_msg) ?: Unit
                }
            }
            // The site comes from the visit's location, else from the signed-in credentials, and
            // is sent as a string.
            val param = CancelAppointmentParam(visit.id, (visit.location?.siteId ?: credentialsManager.siteId).toString())
            // A success whose data is false counts as a failed cancel. An error that is not an
            // `Exception` is wrapped in one.
            when (val result = cancelAppointment(param)) {
                is Resource2.Success ->
                    if (result.data) view?.onCancelSuccess(VisitMapper.toAppointment(visit, null))
                    else view?.onCancelFailed(IllegalStateException("The appointment was not cancelled"))
                is Resource2.Error -> view?.onCancelError(result.error as? Exception ?: Exception(result.error))
            }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                view?.onCancelError(e)
            }
        }
    }

    /**
     * Strings are resolved through the view model's application, so no view context is needed.
     */
    private fun string(@StringRes id: Int): String = viewModel.getApplication<android.app.Application>().getString(id)
}
