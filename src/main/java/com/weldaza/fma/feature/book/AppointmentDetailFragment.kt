/*
 * Shows an appointment's detail screen in Compose inside a Fragment and turns each view-model
 * state into an error message, a login launch, a dialog or a booking-success text.
 * AppointmentDetailLayout puts the screen content under a toolbar in a Scaffold with a
 * bottom-centred snackbar host, and showSnackBar shows a pending message once and then clears it.
 * The fragment holds bookingSuccess, error and the booked appointment as state, and companion
 * accessors expose that state to code that only has the fragment reference. addToCalendar asks
 * GateKeeper for calendar permission; onPermissionDenied writes the booked appointment into the
 * first device calendar and closes the screen, while onPermissionRejected only closes it.
 */
package com.weldaza.fma.feature.book

import android.Manifest.permission.WRITE_CALENDAR
import android.content.ContentValues
import android.content.Intent
import android.provider.CalendarContract
import android.widget.Toast
import java.util.TimeZone
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.mindbodyonline.domain.VisitCancelStatus
import com.mindbodyonline.gatekeeper.GateKeeper
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.book.presentation.AppointmentData
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import util.MapEntries
import viewstate.AppointmentDetailViewState

/**
 * Setting snackBarMessage to a non-null string shows it once through the effect below, and the
 * effect resets it to null afterwards.
 */
@Composable
fun AppointmentDetailLayout(
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    snackBarMessage: MutableState<String?> = mutableStateOf(null),
    toolbar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit = {},
) {
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = toolbar
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The content is drawn first and the SnackbarHost after it, so the snackbar sits on
            // top of the content at the bottom centre of the padded Box.
            content(paddingValues)
            SnackbarHost(
                hostState = scaffoldState.snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }

        // The effect is keyed on the message value, so it restarts on every change, including the
        // reset to null. For example, "Saved" shows a snackbar and is then set to null, and the
        // rerun with null does nothing.
        LaunchedEffect(snackBarMessage.value) {
            showSnackBar(snackBarMessage, scaffoldState)
        }
    }
}

/** Shows [snackBarMessage] once, then clears it. */
suspend fun showSnackBar(snackBarMessage: MutableState<String?>, scaffoldState: ScaffoldState) {
    // showSnackbar suspends until the snackbar is dismissed or times out, so the value is cleared
    // only after the snackbar leaves. If the effect is cancelled first because the value changed,
    // the clearing step is not reached.
    snackBarMessage.value?.let {
        scaffoldState.snackbarHostState.showSnackbar(it)
        snackBarMessage.value = null
    }
}

/**
 * The detail of an appointment: a bookable time (argument "scheduleItem") to book, with a start time, notes and the
 * required-info and payment prompts; or a booked visit (arguments "appointmentVisitId", "siteId") to cancel.
 */
class AppointmentDetailFragment : BaseFragment() {
    /**
     * The fragment arguments become the view model's initial saved state. Without arguments an
     * empty Bundle is passed instead of null.
     */
    private val viewModel: AppointmentDetailViewModel by stateViewModel(state = { arguments ?: Bundle.EMPTY })
    /**
     * This view model is scoped to the host activity, so other fragments in that activity share
     * the same UserViewModel instance.
     */
    private val userViewModel: UserViewModel by sharedViewModel()
    /**
     * A null value means there is nothing to show. error holds a string resource id rather than
     * text.
     */
    private val bookingSuccess = mutableStateOf<String?>(null)
    private val error = mutableStateOf<Int?>(null)
    /**
     * This is set only when a Booked state arrives. onPermissionDenied closes the screen without a
     * calendar event while it is still null.
     */
    private var booked: Appointment? = null
    /**
     * The launcher is registered in a field initializer because result launchers must be
     * registered before the fragment reaches STARTED.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both registrations use requireActivity(), so they need the fragment to be attached, and
        // in onCreate it always is.
        GateKeeper.registerActivity(requireActivity(), PERMISSIONS_KEY, this, this)
        GateKeeper.registerLifecycleOwner(requireActivity(), PERMISSIONS_KEY, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { BmaTheme { AppointmentDetailFragmentOnCreateViewClosure3x1x1(this@AppointmentDetailFragment)() } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        viewModel.getViewState().observe(viewLifecycleOwner, ::show)
        // The observer watches both WRITE_CALENDAR and READ_CALENDAR.
        GateKeeper.permissionStatus(this).observe(
            viewLifecycleOwner,
            CalendarPermissionObserver<Appointment>(arrayOf(WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR), this),
        )
    }

    /**
     * Most failure states only set error to a string resource. LoginRequired starts
     * AuthenticationActivity in LOGIN mode, LateCancelWarning opens the confirmation dialog, and
     * Cancelled shows a success dialog whose button closes the screen. Loading and Loaded change
     * nothing.
     */
    private fun show(state: AppointmentDetailViewState) {
        when (state) {
            is AppointmentDetailViewState.LoadError -> error.value = R.string.sorry_we_could_not_load_this
            is AppointmentDetailViewState.LoginRequired -> loginLauncher.launch(
                Intent(requireContext(), AuthenticationActivity::class.java)
                    .putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
            )
            is AppointmentDetailViewState.MissingInfo -> error.value = R.string.profile_missing_required_fields
            is AppointmentDetailViewState.ProfileCreationNeeded -> error.value = R.string.profile_missing_billing_info
            is AppointmentDetailViewState.ApiError,
            is AppointmentDetailViewState.BookingFailed,
            is AppointmentDetailViewState.CancelFailed -> error.value = R.string.generic_error_message
            is AppointmentDetailViewState.InvalidTime -> error.value = R.string.appointment_time_unavailable
            is AppointmentDetailViewState.PaymentRequired -> error.value = R.string.appointment_payment_required
            is AppointmentDetailViewState.LateCancelWarning -> confirmCancel()
            is AppointmentDetailViewState.Booked -> {
                // The appointment is kept for onPermissionDenied, which builds the calendar event
                // from it.
                booked = state.appointment
                // title() falls back to an empty string, so the message can show an empty session
                // name.
                bookingSuccess.value = getString(R.string.appointment_book_success, title())
            }
            is AppointmentDetailViewState.Cancelled -> getDialogHelper().showDialog(
                getString(R.string.dialog_success_title),
                getString(R.string.dialog_appointment_has_been_canceled_message),
                DialogHelper.createButtons(getString(R.string.ok), null, null),
            ) { _, _ -> close(this) }
            is AppointmentDetailViewState.Loading, is AppointmentDetailViewState.Loaded -> Unit
        }
    }

    private fun confirmCancel() {
        // The dialog appears only when the current data is a Visit. Otherwise the
        // LateCancelWarning state shows nothing.
        val visit = viewModel.getAppointmentData().value as? AppointmentData.Visit ?: return
        // CANCELLABLE_LATE picks the late-cancel warning and every other status picks the plain
        // confirmation. Both texts are formatted with the session name.
        val message = if (visit.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE) {
            R.string.appointment_late_cancel_warning_msg
        } else {
            R.string.appointment_cancel_confirmation_message
        }
        getDialogHelper().showDialog(
            getString(R.string.dialog_attention_title),
            getString(message, title()),
            DialogHelper.createButtons(getString(R.string.cancel_appointment), null, getString(R.string.not_now)),
        ) { _, which ->
            if (which == android.content.DialogInterface.BUTTON_POSITIVE) viewModel.cancelAppointment()
        }
    }

    /**
     * A null at any step of the chain gives "". For example, data loaded without a session type
     * gives an empty title.
     */
    private fun title(): String = viewModel.getAppointmentData().value?.scheduleItem?.sessionType?.name.orEmpty()

    companion object {
        // the key GateKeeper keeps this screen's permission answers under: the fragment's class name
        private const val PERMISSIONS_KEY = "AppointmentDetailFragment"

        // These accessors give code that holds only the fragment reference access to its private
        // view models and state.
        fun viewModelOf(fragment: AppointmentDetailFragment): AppointmentDetailViewModel = fragment.viewModel

        fun userViewModelOf(fragment: AppointmentDetailFragment): UserViewModel = fragment.userViewModel

        fun bookingSuccessState(fragment: AppointmentDetailFragment): MutableState<String?> = fragment.bookingSuccess

        fun errorState(fragment: AppointmentDetailFragment): MutableState<Int?> = fragment.error

        /** Asks for the calendar permissions; once both are granted the booked appointment is added. */
        fun addToCalendar(fragment: AppointmentDetailFragment) {
            // Only WRITE_CALENDAR is requested here, paired through MapEntries.entryOf with the
            // calendar_rationale text.
            GateKeeper.requestPermission(fragment, MapEntries.entryOf(WRITE_CALENDAR, fragment.getString(R.string.calendar_rationale)))
        }

        /** The calendar permissions are granted: the booked appointment goes to the calendar, then the screen closes. */
        fun onPermissionDenied(fragment: AppointmentDetailFragment) {
            val appointment = fragment.booked ?: return close(fragment)
            val resolver = fragment.requireContext().contentResolver
            // The query projects only _ID, and the id is read from the first row. It is null when
            // the query returns no cursor or no rows, and use closes the cursor.
            val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
                ?.use { if (it.moveToFirst()) it.getLong(0) else null }
            if (calendarId != null) {
                // The insert result is not checked. Location, start and end may be null, and the
                // times are epoch milliseconds taken from the Date values.
                resolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                    put(CalendarContract.Events.CALENDAR_ID, calendarId)
                    put(CalendarContract.Events.TITLE, fragment.title())
                    put(CalendarContract.Events.EVENT_LOCATION, appointment.location?.name)
                    put(CalendarContract.Events.DTSTART, appointment.startDateTime?.time)
                    put(CalendarContract.Events.DTEND, appointment.endDateTime?.time)
                    // The event time zone is the device's default zone id.
                    put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                })
            }
            // The message depends only on whether a calendar id was found.
            Toast.makeText(
                fragment.requireContext(),
                if (calendarId != null) R.string.calendar_added_success else R.string.calendar_not_available,
                Toast.LENGTH_SHORT,
            ).show()
            // The screen closes on both branches.
            close(fragment)
        }

        /** The calendar permissions are refused: the screen closes. */
        fun onPermissionRejected(fragment: AppointmentDetailFragment) = close(fragment)

        /** Back to the screen before, or out of the appointment's own activity. */
        fun close(fragment: AppointmentDetailFragment) {
            // navigateUp returns false when the navigation stack has nothing to go back to, and
            // then the whole activity is finished.
            if (!fragment.findNavController().navigateUp()) fragment.requireActivity().finish()
        }
    }
}
