/*
 * Holds the state of the legacy appointment screen in one of two modes fixed at creation: a
 * bookable time passed as "scheduleItem", or a booked visit loaded by "appointmentVisitId".
 * loadAppointment fills scheduleItem, visit and notes and posts the day to ask times for. The
 * screen then feeds setTimes with that day's times, and selectTime and saveNotes change the pick.
 * Each change rebuilds the summary and, where it can change, the action button. reload turns the
 * current state into one AppointmentAction: sign in, book, or cancel. Plain fields carry the state
 * between these calls, so they must run in this order.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api2.NetworkManager
import app.model.AppointmentResult
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.presentation.AppointmentAction
import com.weldaza.fma.feature.book.presentation.AppointmentActionButton
import com.weldaza.fma.feature.book.presentation.CalendarDay
import com.weldaza.fma.feature.book.presentation.MetricsSettings
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountGateway
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Time
import com.weldaza.fma.model.Visit
import com.weldaza.infinitefitnesspeninsula.R
import datetime.toDate
import dateformat.DateFormats
import kotlinx.coroutines.launch
import mapper.VisitMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import state.BannerState
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The legacy appointment detail: a bookable time (argument "scheduleItem"), whose start time and notes the user
 * picks before booking, or a booked visit (arguments "appointmentVisitId", "siteId") to cancel.
 * Built by its definition `BookModuleBookModuleClosure1x46`; the booked visit is loaded through [GetAppointment], its
 * [AppointmentBookingPresenter][app.booking.AppointmentBookingPresenter] books through [bookAppointment] for
 * [getSessionLength]'s length, and the texts come from the app's resources.
 */
class AppointmentDetailViewModelLegacy(
    savedStateHandle: SavedStateHandle,
    networkManager: NetworkManager,
    getGymSettings: GetGymSettings,
    private val getSiteSettings: GetSiteSettings,
    private val getUserLoginStatus: GetUserLoginStatus,
    getStaff: GetStaff,
    internal val bookAppointment: BookAppointment,
    bookFamilyAppointment: FamilyAccountGateway,
    internal val getSessionLength: GetSessionLength,
) : AndroidViewModel(com.weldaza.fma.Application.instance), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, which only happens in loadAppointment's visit
     * branch.
     */
    private val getAppointment: GetAppointment by inject()

    /**
     * 0 when the argument is missing, as in the bookable-time mode, where loadAppointment never
     * reads it.
     */
    private val visitId: Long = savedStateHandle["appointmentVisitId"] ?: 0
    private var scheduleItem: ScheduleItem? = savedStateHandle["scheduleItem"]
    private var visit: Visit? = null
    private var notes: String = ""
    /**
     * Starts at the bookable time's start; loadAppointment and setTimes may replace it, and
     * selectTime keeps only its day.
     */
    private var selectedStart: LocalDateTime? = scheduleItem?.localStartDateTime
    /**
     * Set from the site settings in loadAppointment; it turns the book label into a request label.
     */
    private var requestsOnly = false
    /**
     * Only stored here for the screen to read back; nothing in this class acts on it.
     */
    private var checkoutPending = false
    private var detailItems: Array<String> = emptyArray()

    private val actions = OneShotMutableLiveData<AppointmentAction>()
    private val status = MutableLiveData<Resource2<CalendarDay>>()
    /**
     * The flag shows or hides the progress, and the Int is the string resource of its message.
     */
    private val progress = MutableLiveData<Pair<Boolean, Int>>()
    private val startTimeSelection = MutableLiveData<MetricsSettings>()
    private val actionButton = MutableLiveData<AppointmentActionButton?>()
    private val availableTimes = MutableLiveData<List<Time>>()
    private val banner = MutableLiveData<BannerState>()
    private val summary = MutableLiveData<String>()

    fun getActions(): LiveData<AppointmentAction> = actions

    fun getStatus(): LiveData<Resource2<CalendarDay>> = status

    fun getProgress(): LiveData<Pair<Boolean, Int>> = progress

    fun getStartTimeSelection(): LiveData<MetricsSettings> = startTimeSelection

    fun getActionButton(): LiveData<AppointmentActionButton?> = actionButton

    fun getAvailableTimes(): LiveData<List<Time>> = availableTimes

    fun getBanner(): LiveData<BannerState> = banner

    /** The appointment's name, staff, day and start, length and notes, a line each. */
    fun getSummary(): LiveData<String> = summary

    fun getScheduleItem(): ScheduleItem? = scheduleItem

    fun getVisit(): Visit? = visit

    fun getCancelStatus(): VisitCancelStatus? = visit?.cancelStatus

    fun getTitle(): String = scheduleItem?.sessionType?.name.orEmpty()

    fun getNotes(): String = notes

    fun isCheckoutPending(): Boolean = checkoutPending

    fun setCheckoutPending(pending: Boolean) {
        checkoutPending = pending
    }

    fun setDetailItems(items: Array<String>) {
        detailItems = items
        updateSummary()
    }

    fun saveNotes(notes: String) {
        this.notes = notes
        updateSummary()
    }

    fun setProgress(show: Boolean, message: Int) {
        progress.value = show to message
    }

    fun setLoading(loading: Boolean) {
        progress.value = loading to R.string.progress_dialog_processing_message
    }

    /** Loads the visit shown (a bookable time needs nothing loaded): then its day's times are asked for. */
    fun loadAppointment() {
        viewModelScope.launch {
            // A failing site-settings call counts as false, so the button reads "book" rather than
            // "request" and loading goes on.
            requestsOnly = runCatching { getSiteSettings.asSuspending().apptRequestsOnly }.getOrDefault(false)
            val item = scheduleItem
            if (item != null) {
                // A bookable time needs nothing loaded: its day, or today when it has no start, is
                // marked available, so the screen asks for that day's times.
                status.value = Resource2.Success(CalendarDay.Available(item.localStartDateTime?.toLocalDate() ?: java.time.LocalDate.now()))
            } else when (val result = getAppointment(visitId)) {
                is AppointmentResult.Success -> {
                    visit = result.visit
                    notes = result.visit.notes.orEmpty()
                    // The visit is turned into a schedule item too, so the title, summary and
                    // picked start come from the same fields in both modes.
                    scheduleItem = VisitMapper.toScheduleItem(result.visit, null)
                    selectedStart = scheduleItem?.localStartDateTime
                    // Only a late cancel gets the warning banner; reload makes the same check for
                    // the late flag of the cancel action.
                    if (result.visit.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE) {
                        banner.value = BannerState(
                            getApplication<Application>().getString(R.string.dialog_attention_title),
                            getApplication<Application>().getString(R.string.appointment_late_cancel_banner),
                            BannerState.STYLE_WARNING,
                        )
                    }
                    // Marked Unavailable, where the bookable mode gives Available, with the
                    // visit's day or today when there is no start.
                    status.value = Resource2.Success(CalendarDay.Unavailable(selectedStart?.toLocalDate() ?: java.time.LocalDate.now()))
                }
                is AppointmentResult.NotFound -> status.value = Resource2.Error(IllegalStateException("visitNotFound"))
                is AppointmentResult.Failure -> status.value = Resource2.Error(IllegalStateException(result.message))
            }
            // Also runs after an error; without a schedule item the summary is left unset and the
            // button becomes null.
            updateSummary()
            updateActionButton()
        }
    }

    /** The start times the session type can be booked at that day; the first picked unless one is. */
    fun setTimes(times: List<Time>) {
        availableTimes.value = times
        // Times become local date-times in the device's zone, so they can be compared with
        // selectedStart.
        val starts = times.map { LocalDateTime.ofInstant(it.dateTime.toInstant(), ZoneId.systemDefault()) }
        // A pick among the starts is kept, else the first start is taken, and with no times the
        // old pick stays. Example: starts 9:00 and 9:30 with 10:00 picked gives 9:00.
        if (selectedStart == null || selectedStart !in starts) selectedStart = starts.firstOrNull() ?: selectedStart
        // With no start at all, the picker is not posted.
        selectedStart?.let { startTimeSelection.value = MetricsSettings(starts, it) }
        updateSummary()
        updateActionButton()
    }

    /** Picks the start time [minutes] after midnight of the appointment's day. */
    fun selectTime(minutes: Int) {
        // Does nothing until a start exists, since its date is the day the minutes count from.
        val day = selectedStart ?: return
        // Example: 570 minutes gives 9:30 on that day.
        val start = day.toLocalDate().atStartOfDay().plusMinutes(minutes.toLong())
        selectedStart = start
        // the picker opens again on the time chosen
        startTimeSelection.value?.let { startTimeSelection.value = MetricsSettings(it.startTimes, start) }
        updateSummary()
    }

    /** The action: sign in first, else book the bookable time, or confirm cancelling the visit. */
    fun reload() {
        // Sign-in is checked first, so a signed-out user gets LoginRequired in either mode.
        if (getUserLoginStatus() != LoginStatus.AUTHENTICATED) {
            actions.value = AppointmentAction.LoginRequired
            return
        }
        val booked = visit
        if (booked != null) {
            // A loaded visit always leads to cancelling; the flag tells a late cancel apart.
            actions.value = AppointmentAction.CancelAction(booked, booked.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE, getTitle())
            return
        }
        // Without a schedule item and a picked start there is nothing to book, and no action is
        // sent.
        val item = scheduleItem ?: return
        val start = selectedStart ?: return
        // The start goes out twice: as text in DateFormats.dateTimeFormat inside the appointment,
        // and as a Date beside it.
        val appointment = Appointment(
            startDateTimeString = DateFormats.dateTimeFormat.format(start.toDate()),
            notes = notes,
            sessionType = item.sessionType,
            location = item.location,
            staff = item.staff,
        )
        actions.value = AppointmentAction.BookAction(appointment, start.toDate(), notes)
    }

    private fun updateActionButton() {
        val app = getApplication<Application>()
        actionButton.value = when {
            // A visit whose cancel status is anything but NOT_CANCELLABLE, null included, gets the
            // cancel button; a NOT_CANCELLABLE visit gets no button.
            visit != null && visit?.cancelStatus != VisitCancelStatus.NOT_CANCELLABLE ->
                AppointmentActionButton(app.getString(R.string.cancel_appointment), R.color.cancelAction)
            visit == null && scheduleItem != null ->
                AppointmentActionButton(app.getString(if (requestsOnly) R.string.request_appointment else R.string.action_book), R.color.primaryAction)
            else -> null
        }
    }

    private fun updateSummary() {
        // Nothing is posted before a schedule item exists, so any earlier summary stays.
        val item = scheduleItem ?: return
        val start = selectedStart
        // Missing parts and empty notes are dropped instead of leaving blank lines; the start
        // reads as weekday, month name, day and 12-hour time.
        summary.value = listOfNotNull(
            item.sessionType?.name,
            item.staff?.name,
            start?.format(DateTimeFormatter.ofPattern("EEEE, MMMM d · h:mm a")),
            notes.takeIf { it.isNotEmpty() },
        ).joinToString("\n")
    }
}
