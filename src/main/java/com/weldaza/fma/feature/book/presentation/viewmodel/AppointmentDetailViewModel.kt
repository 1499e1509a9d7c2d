/*
 * Drives an appointment detail screen in one of two modes: booking a new slot from a ScheduleItem
 * passed in the saved state, or showing an existing visit loaded by visit and site id. The init
 * block posts Loading, starts coroutines that fill separate LiveData fields (gym sign-up
 * permission, the site's request-only flag, and in booking mode the available times and session
 * length), and then posts Loaded or LoadError to the view state stream. The user actions
 * primaryAction, selectTime and cancelAppointment read the shared appointmentData,
 * selectedStartTime, sessionLengthState and notes. They book, warn before a cancel, or cancel, and
 * post a new view state for each outcome. Screen views, bookings and cancellations are also logged
 * as breadcrumb and analytics events.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetActiveSessionTimes
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.presentation.AppointmentData
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAppointmentGateway
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.util.AnalyticsTracker
import com.mindbodyonline.domain.VisitCancelStatus
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import app.model.AppointmentResult
import app.model.Booking
import app.params.GetActiveSessionTimesParam
import app.params.StaffSessionTypeParam
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbStatus
import app.breadcrumbs2.BreadcrumbLevel.Companion.requireValue
import analytics.ActionNames
import analytics.AnalyticsScreens
import analytics.EventLabels
import analytics.EventTracker.bookabilityStatusName
import analytics.EventTracker.logBookingDetails
import params2.CancelAppointmentParam
import datetime.toDate
import datetime.toPlainTime
import request.StaffRequest
import param.BookAppointmentParam
import mapper.VisitMapper
import dateformat.DateFormats
import logging.AppLogger
import viewstate.AppointmentDetailViewState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import net.time4j.PlainTime
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.HashMap

/**
 * The constructor takes interactors and gateways that are invoked as functions from coroutines in
 * viewModelScope.
 */
class AppointmentDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val activeSessionTimes: GetActiveSessionTimes,
    private val bookAppointment: BookAppointment,
    private val cancelAppointment: CancelAppointment,
    private val staff: GetStaff,
    private val gymSettings: GetGymSettings,
    private val siteSettings: GetSiteSettings,
    private val sessionLength: GetSessionLength,
    private val appointment: GetAppointment,
    private val userLoginStatus: GetUserLoginStatus,
    private val subscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val selectedRelatedUserIdentityInfo: FamilyAppointmentGateway,
) : ViewModel() {

    /**
     * A missing visit or site id becomes 0. In visit mode the init block treats 0 as absent and
     * posts LoadError instead of loading.
     */
    private val visitId: Long = savedStateHandle[APPOINTMENT_VISIT_ID] ?: 0
    private val siteId: Long = savedStateHandle[SITE_ID] ?: 0
    /**
     * A non-null schedule item selects booking mode. When it is null, the screen loads an existing
     * visit by id.
     */
    private val scheduleItem: ScheduleItem? = savedStateHandle[SCHEDULE_ITEM]
    /**
     * Used only as the screen name passed to requireValue for analytics. It is an empty string
     * when no region is supplied.
     */
    private val region: String = savedStateHandle["region"] ?: ""

    /**
     * Every view state is posted here. stateLiveData exposes it read-only, and isLoading is
     * derived from it.
     */
    private val state = OneShotMutableLiveData<AppointmentDetailViewState>()

    private val stateLiveData: LiveData<AppointmentDetailViewState> = state
    private val appointmentData: MutableLiveData<AppointmentData> = MutableLiveData()
    private val appointmentDataLiveData: LiveData<AppointmentData> = appointmentData
    /**
     * Holds the site's apptRequestsOnly setting. When true, booking analytics use the request
     * label and the select action instead of book.
     */
    private val siteFlag = MutableLiveData(false)
    private val siteFlagLiveData = siteFlag
    /**
     * Holds the gym's allowAppointmentsSignUp setting. It stays false until loaded and also when
     * the settings come back null.
     */
    private val gymAllowed = MutableLiveData(false)
    private val gymAllowedLiveData: LiveData<Boolean> = gymAllowed

    /**
     * This is the start time that submitBooking books. It begins at the schedule item's or the
     * visit's start and changes through selectTime.
     */
    private val selectedStartTime = MutableLiveData<LocalDateTime>()
    private val selectedStartTimeLiveData: LiveData<LocalDateTime> = selectedStartTime

    /**
     * Holds times of day only. The dates of the fetched session times are dropped and later
     * supplied from the appointment's day.
     */
    private val availableTimes = MutableLiveData<List<PlainTime>>()

    // Combines the appointment's day with the available times; empty until both are known
    private val availableStartTimes: MediatorLiveData<List<LocalDateTime>> = MediatorLiveData<List<LocalDateTime>>().apply {
        // These refs keep the latest value from each source, because the two addSource callbacks
        // fire independently and each needs the other's last value.
        val selectedDateTimeRef = Ref.ObjectRef<LocalDateTime>()
        val availableTimesRef = Ref.ObjectRef<List<PlainTime>>()

        // Emits an empty list while either the day or the times are still null. Otherwise it emits
        // one date-time per available time.
        fun updateAvailableStartTimes() {
            value =
                selectedDateTimeRef.element?.let { day ->
                    availableTimesRef.element?.let { times ->
                        combineTimes(day, times)
                    } ?: emptyList()
                } ?: emptyList()
        }
        // A new appointmentData value supplies the day. A null schedule item or start clears the
        // day, which makes the list empty.
        addSource(appointmentDataLiveData) { data ->
            selectedDateTimeRef.element = data?.scheduleItem?.localStartDateTime

            updateAvailableStartTimes()
        }
        // A new times list replaces the previous one, and the list is then recombined with the
        // current day.
        addSource(availableTimes) { times ->
            availableTimesRef.element = times

            updateAvailableStartTimes()
        }
    }

    /**
     * Starts at 0. resolveSessionLength treats 0 or a negative value as "use the session type
     * default" and treats null as unknown, in which case no end time can be computed.
     */
    private val sessionLengthState = MutableLiveData<Int?>(0)
    private val sessionLengthStateLiveData: LiveData<Int?> = sessionLengthState

    /**
     * True only while the latest view state is Loading. Any other state, including errors, maps to
     * false.
     */
    private val isLoading = stateLiveData.map { value ->
        when(value) {
            is AppointmentDetailViewState.Loading -> true
            else -> false
        }
    }
    /**
     * Compose state shared with the UI through getNotes. It is sent with the booking, and a
     * non-empty value marks the appointment as special in analytics.
     */
    private val notes: MutableState<String> = mutableStateOf("")

    init {
        // Posted first so the screen shows Loading while the coroutines below are in flight.
        state.postValue(AppointmentDetailViewState.Loading)
        // The two settings loads run concurrently and independently of the appointment load.
        // Neither one affects the view state.
        viewModelScope.launch {
            val gymSettings = gymSettings()
            gymAllowed.postValue(gymSettings?.allowAppointmentsSignUp ?: false)
        }
        viewModelScope.launch {
            val siteSettings = siteSettings.asSuspending()
            siteFlag.postValue(siteSettings.apptRequestsOnly)
        }
        // Booking mode. The times and session length are fetched in parallel, while the
        // appointment data itself is available immediately.
        if (scheduleItem != null) {
            viewModelScope.launch {
                // Requests session times between the item's start and its bookable end. A missing
                // bound becomes the current time. Each result is reduced to its time of day.
                availableTimes.postValue(activeSessionTimes(
                    GetActiveSessionTimesParam(
                    sessionTypeId = scheduleItem.sessionType?.id.toString(),
                    fromDate = scheduleItem.localStartDateTime?.toDate() ?: Date(),
                    toDate = scheduleItem.localBookableEndDateTime?.toDate() ?: Date()
                ))
                    .map { it.dateTime.toPlainTime() })
            }
            viewModelScope.launch {
                // Fetches the length for this staff and session type pair. The result can be null,
                // which blocks computing an end time later.
                sessionLengthState
                    .postValue(sessionLength(
                        StaffSessionTypeParam(
                            sessionTypeId = scheduleItem.sessionType?.id.toString(),
                            staffId = scheduleItem.staff?.id.toString()
                        ))
                    )
            }
            // Loaded is posted without waiting for the two coroutines above. The time list and
            // session length arrive afterwards through their own LiveData.
            val data = AppointmentData.Schedule(scheduleItem)
            selectedStartTime.postValue(data.scheduleItem.localStartDateTime)
            appointmentData.postValue(data)
            state.postValue(AppointmentDetailViewState.Loaded)

            trackScreenView(data)
        } else {
            val parsedVisitId = Pair(visitId, siteId)
            val finalVisitId = parsedVisitId.first
            val finalSiteId = parsedVisitId.second
            // A zero in either id means it was absent from the saved state, so no lookup is
            // attempted.
            if (finalSiteId == 0L || finalVisitId == 0L) {
                state.postValue(
                    AppointmentDetailViewState.LoadError(Exception("visitNotFound"))
                )
            } else {
                getAppointmentByVisit(finalSiteId, finalVisitId)
            }
        }
    }

    /**
     * Loads a visit, tries to attach its staff member, and maps both into AppointmentData.Visit.
     * It then publishes the start time, the derived session length and the data before posting
     * Loaded.
     */
    private fun getAppointmentByVisit(siteId: Long, visitId: Long) {
        state.postValue(AppointmentDetailViewState.Loading)

        viewModelScope.launch {
            // NotFound and Failure both post LoadError and end the coroutine. Only Success
            // continues to the staff lookup.
            val visit = when (val result = appointment(visitId)) {
                is AppointmentResult.Success -> result.visit
                is AppointmentResult.NotFound -> {
                    state.postValue(
                        AppointmentDetailViewState.LoadError(Exception("visitNotFound"))
                    )
                    return@launch
                }

                is AppointmentResult.Failure -> {
                    state.postValue(
                        AppointmentDetailViewState.LoadError(Exception(result.message))
                    )
                    return@launch
                }
            }

            // A staff lookup failure is logged and replaced with null, so the visit still
            // displays, mapped without staff.
            val staff = try {
                staff.invoke(StaffRequest(visit.staff?.id ?: 0, siteId.toString()))
            } catch (e: Exception) {
                AppLogger.tag("AppointmentDetailViewModel")
                    .error(e, "fetchAppointmentByVisit: Failed to fetch staff")
                null
            }

            val data = AppointmentData.Visit(
                appointment = VisitMapper.toAppointment(visit, staff),
                scheduleItem = VisitMapper.toScheduleItem(visit, staff),
                cancelStatus = VisitMapper.toCancelStatus(visit)
            )

            // The session length is the whole minutes between start and end. For example, 10:00 to
            // 10:45 gives 45.
            val sessionLength = ChronoUnit.MINUTES.between(data.scheduleItem.localStartDateTime, data.scheduleItem.localEndDateTime).toInt()
            // Pre-fills the editable notes from the visit. A null note becomes an empty string.
            notes.value = visit.notes ?: ""
            selectedStartTime.postValue(data.scheduleItem.localStartDateTime)
            sessionLengthState.postValue(sessionLength)
            appointmentData.postValue(data)
            state.postValue(AppointmentDetailViewState.Loaded)
            trackScreenView(data)
        }
    }

    /**
     * Returns the item's fixed end when it has no bookable end. Otherwise it returns the chosen
     * start (or the item's start) plus the resolved session length. For example, a start of 14:00
     * with a length of 30 gives 14:30. It returns null when neither a start nor a length is
     * available.
     */
    private fun computeEndDateTime(scheduleItem: ScheduleItem, selectedStartTime: LocalDateTime?): LocalDateTime? {
        if (scheduleItem.localBookableEndDateTime == null) {
            return scheduleItem.localEndDateTime
        }
        val startTime = selectedStartTime ?:
        scheduleItem.localStartDateTime ?: return null
        val sessionLength = resolveSessionLength(scheduleItem) ?: return null
        return startTime.plusMinutes(sessionLength.toLong())
    }

    /**
     * A positive loaded length wins. Zero or a negative value falls back to the session type's
     * default length. Null stays null.
     */
    private fun resolveSessionLength(scheduleItem: ScheduleItem): Int? {
        val length = sessionLengthState.value
        return when {
            length == null -> null
            length <= 0 -> scheduleItem.sessionType?.defaultTimeLength
            else -> length
        }
    }

    /**
     * Keeps the day's date, seconds and nanoseconds, and replaces only the hour and minute. For
     * example, a day at 09:00 with the times 10:30 and 11:00 gives that date at 10:30 and at
     * 11:00.
     */
    private fun combineTimes(day: LocalDateTime, times: List<PlainTime>): List<LocalDateTime> {
        return times.map {
            day.withHour(it.hour)
                .withMinute(it.minute)
        }
    }

    fun getAppointmentData(): LiveData<AppointmentData> {
        return appointmentDataLiveData
    }

    /**
     * Returns the mediator itself rather than a read-only LiveData.
     */
    fun getAvailableStartTimes(): MediatorLiveData<List<LocalDateTime>> {
        return availableStartTimes
    }

    fun getGymAllowedState(): LiveData<Boolean> {
        return gymAllowedLiveData
    }

    /**
     * Returns the live state object, so edits made by the UI are the ones submitBooking sends.
     */
    fun getNotes(): MutableState<String> {
        return notes
    }

    fun getSelectedDateTime(): LiveData<LocalDateTime> {
        return selectedStartTimeLiveData
    }

    fun getSessionLengthState(): LiveData<Int?> {
        return sessionLengthStateLiveData
    }

    fun getViewState(): LiveData<AppointmentDetailViewState> {
        return stateLiveData
    }

    fun getLoadingState(): LiveData<Boolean> {
        return isLoading
    }

    fun getSiteFlagState(): LiveData<Boolean> {
        return siteFlagLiveData
    }

    /**
     * Loading is posted before the login check. For any login status other than the two handled
     * here, nothing further is posted and the state stays Loading.
     */
    fun primaryAction() {
        viewModelScope.launch {
            state.postValue(AppointmentDetailViewState.Loading)
            when (userLoginStatus()) {
                LoginStatus.AUTHENTICATED -> handlePrimaryAction()
                LoginStatus.UNAUTHENTICATED -> state.postValue(AppointmentDetailViewState.LoginRequired)
                else -> Unit
            }
        }
    }

    /**
     * Schedule data leads to the booking checks, and Visit data leads to the cancel warning. With
     * no data yet, nothing happens.
     */
    private suspend fun handlePrimaryAction()  {
        when (appointmentData.value) {
            is AppointmentData.Schedule -> primaryBookableAction()
            is AppointmentData.Visit -> showLateCancelWarning()
            else -> {}
        }
    }

    /**
     * The checks run in order. Missing required fields win first, then billing info decides
     * between booking and profile creation. A failed lookup posts ApiError with its error.
     */
    private suspend fun primaryBookableAction() {
        when (val result = SuspendComposeResult { subscriberClientHasRequiredInfo() }) {
            is Resource2.Success -> {
                // Destructures the three flags by position from the required-info result.
                val (hasBillingInfo, hasRequiredFields, canCreateProfile) = result.data
                when {
                    !hasRequiredFields -> state.postValue(
                        AppointmentDetailViewState.MissingInfo(
                            canCreateProfile
                        )
                    )

                    hasBillingInfo -> submitBooking()
                    else -> state.postValue(AppointmentDetailViewState.ProfileCreationNeeded)
                }
            }

            is Resource2.Error -> state.postValue(AppointmentDetailViewState.ApiError(result.error))
        }
    }

    /**
     * Only the cancellable statuses post the warning. For other statuses nothing is posted after
     * primaryAction's Loading.
     */
    private fun showLateCancelWarning() {
        val data = appointmentData.value
        if (data is AppointmentData.Visit) {
            when (data.cancelStatus) {
                VisitCancelStatus.CANCELLABLE,
                VisitCancelStatus.CANCELLABLE_LATE -> state.postValue(AppointmentDetailViewState.LateCancelWarning)

                else -> Unit
            }
        }
    }

    /**
     * Logs a booking breadcrumb with bookability status 1. The label and action depend on the
     * site's request-only flag at call time.
     */
    private fun trackBookAction(status: BreadcrumbStatus, error: String? = null) {
        val actionName = if (siteFlagLiveData.value == true) EventLabels.requestAppointment else EventLabels.bookAppointment
        val appName = BreadcrumbType.FEATURE
        val screenName = requireValue(region)
        val screenView = AnalyticsScreens.appointmentDetail
        val action = if (siteFlagLiveData.value == true) ActionNames.select else ActionNames.book
        val status = status
        val errorDetails = error
        val bookabilityStatus = bookabilityStatusName(1)
        // True when the family gateway returns a selected related identity.
        val relatedProfileID = selectedRelatedUserIdentityInfo() != null
        val isAppointmentSpecial = notes.value.isNotEmpty()
        // The difference is in day-of-year numbers. For example, an appointment on day 40 viewed
        // on day 38 gives 2. It is null when there is no start time.
        val daysFromToday = appointmentDataLiveData.value?.scheduleItem?.localStartDateTime?.dayOfYear?.minus(
            LocalDateTime.now().dayOfYear)

        logBookingDetails(
            actionName,
            appName,
            screenName,
            screenView,
            action,
            status,
            errorDetails,
            bookabilityStatus,
            relatedProfileID,
            isAppointmentSpecial,
            daysFromToday)
    }
    /**
     * Logs only for a loaded visit. A CANCELLABLE_LATE status is reported as a late cancel, and
     * any other status as a plain cancel.
     */
    private fun trackCancelAction(status: BreadcrumbStatus, error: String? = null) {
        val appointment = appointmentDataLiveData.value
        val visit = appointment as? AppointmentData.Visit
        if (visit != null) {
        val actionName = EventLabels.cancelAppointment
        val appName = BreadcrumbType.FEATURE
        val screenName = requireValue(region)
        val screenView = AnalyticsScreens.appointmentDetail
        val action =
            when (visit.cancelStatus) {
                VisitCancelStatus.CANCELLABLE_LATE -> ActionNames.lateCancel
                else -> ActionNames.cancel
            }
        val status = status
        val errorDetails = error
        val bookabilityStatus = bookabilityStatusName(2)
        val relatedProfileID = selectedRelatedUserIdentityInfo() != null
        val isAppointmentSpecial = notes.value.isNotEmpty()
        val daysFromToday = appointmentDataLiveData.value?.scheduleItem?.localStartDateTime?.dayOfYear?.minus(
            LocalDateTime.now().dayOfYear)

        logBookingDetails(
            actionName,
            appName,
            screenName,
            screenView,
            action,
            status,
            errorDetails,
            bookabilityStatus,
            relatedProfileID,
            isAppointmentSpecial,
            daysFromToday)
        }
    }

    /**
     * Schedule data reports bookability status 1 and Visit data reports 2. Null data reports no
     * status and no day count.
     */
    private fun trackScreenView (screenData: AppointmentData?) {

        val actionName = AnalyticsScreens.appointmentDetail.name
        val appName = BreadcrumbType.SCREEN_VIEW
        val screenName = requireValue(region)

        val bookabilityStatus =
            when (screenData) {
                is AppointmentData.Schedule -> bookabilityStatusName(1)
                is AppointmentData.Visit -> bookabilityStatusName(2)
                else -> null
            }

        val daysFromToday = screenData?.scheduleItem?.localStartDateTime?.dayOfYear?.minus(
            LocalDateTime.now().dayOfYear)



        logBookingDetails(
            actionName,
            appName,
            screenName,
            AnalyticsScreens.appointmentDetail,
            bookabilityStatus = bookabilityStatus,
            numberOfDaysFromToday = daysFromToday)
    }

    /**
     * Tracks the start, posts Loading, then needs a selected start, a schedule item and a
     * computable end. If any of these is missing, the coroutine returns with the state left at
     * Loading.
     */
    private fun submitBooking() {
        viewModelScope.launch {
            trackBookAction(ActionStatus.started)
            state.postValue(AppointmentDetailViewState.Loading)
            val startDate = selectedStartTime.value ?: return@launch
            val scheduleItem = appointmentData.value?.scheduleItem ?: return@launch
            val endDate = computeEndDateTime(scheduleItem, startDate) ?: return@launch
            val request = BookAppointmentParam(
                sessionTypeId = scheduleItem.sessionType?.id.toString(),
                staffId = scheduleItem.staff?.id.toString(),
                locationId = scheduleItem.location?.id.toString(),
                startTime = startDate.toDate(),
                endTime = endDate.toDate(),
                notes = notes.value
            )

            // Each booking outcome posts its own view state and yields a status string. That
            // string drives both the breadcrumb and the analytics parameters.
            val bookingResult = bookAppointment(request)
            val params: MutableMap<String, String> = HashMap()
            params["staffID"] = scheduleItem.staff?.id.toString()
            params["sessionTypeID"] = scheduleItem.sessionType?.id.toString()
            params["startDateTime"] = startDate.toString()
            val apiResponseStatus = when (bookingResult) {
                is Booking.Booked -> {
                    state.postValue(
                        AppointmentDetailViewState.Booked(bookingResult.appointment)
                    )
                    "Booked"
                }

                is Booking.PaymentRequired -> {
                    // Builds the appointment passed to the PaymentRequired state from the schedule
                    // item, the selected start and the current notes.
                    val normalizedAppointment = Appointment.Builder().apply {
                        sessionType = scheduleItem.sessionType
                        staff = scheduleItem.staff
                        startDateTimeString = DateFormats.dateTimeFormat.format(selectedStartTime.value?.toDate())
                        notes = this@AppointmentDetailViewModel.notes.value
                        location = scheduleItem.location
                    }.build()
                    state.postValue(
                        AppointmentDetailViewState.PaymentRequired(normalizedAppointment)
                    )
                    "Payment Required"
                }

                is Booking.InvalidTime -> {
                    state.postValue(AppointmentDetailViewState.InvalidTime)
                    "Invalid Time"
                }

                is Booking.Failure -> {
                    params["ErrorMessage"] = bookingResult.message
                    state.postValue(
                        AppointmentDetailViewState.BookingFailed(Exception(bookingResult.message))
                    )
                    "Failed"
                }
            }
            // A Failure reports its message as the error, while other unsuccessful outcomes report
            // their status string.
            if (apiResponseStatus != "Booked") {
                if (bookingResult is Booking.Failure) trackBookAction(ActionStatus.failed, bookingResult.message)
                else trackBookAction(ActionStatus.failed, apiResponseStatus)
            } else {
                trackBookAction(ActionStatus.completed)
            }
            params["API response Status"] = apiResponseStatus
            // Sent after every booking attempt that reaches the request, with the staff, session
            // type, start, optional error message and status.
            AnalyticsTracker.getInstance().trackEventWithParams("AddOrUpdateAppointments", params)
        }
    }

    /**
     * Does nothing unless a visit is loaded. The appointment id defaults to 0, and the site id
     * comes from the appointment's location.
     */
    fun cancelAppointment() {
        viewModelScope.launch {
            val data = appointmentData.value as? AppointmentData.Visit ?: return@launch
            trackCancelAction(ActionStatus.started)
            state.postValue(AppointmentDetailViewState.Loading)
            val cancelParam = CancelAppointmentParam(
                appointmentId = data.appointment.appointmentID ?: 0,
                siteId = data.appointment.location?.siteId.toString()
            )
            val params: MutableMap<String, String> = HashMap()
            params["appointmentID"] = data.appointment.appointmentID.toString()
            // Recorded as the string form of the boolean, for example "true" for a late cancel.
            params["isLateCancel"] = (data.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE).toString()
            // Each branch logs the breadcrumb and sets the status before posting the final state.
            // The analytics event below is sent in both cases.
            when (val result = cancelAppointment(cancelParam)) {
                is Resource2.Success -> {
                    trackCancelAction(ActionStatus.completed)
                    params["API response Status"] = "Success"
                    state.postValue(AppointmentDetailViewState.Cancelled)
                }
                is Resource2.Error -> {
                    trackCancelAction(ActionStatus.failed, result.error.message)
                    params["API response Status"] = "Error"
                    state.postValue(AppointmentDetailViewState.CancelFailed)
                }
            }
            AnalyticsTracker.getInstance()
                .trackEventWithParams("AddOrUpdateAppointmentsCancel", params)
        }
    }

    /**
     * Only changes the start time that submitBooking reads. The available start time list is
     * unaffected.
     */
    fun selectTime(time: LocalDateTime) {
        selectedStartTime.postValue(time)
    }

    /**
     * Keys read from SavedStateHandle in the property initializers above.
     */
    companion object {
        private const val APPOINTMENT_VISIT_ID = "appointmentVisitId"
        private const val SITE_ID = "siteId"
        private const val SCHEDULE_ITEM = "scheduleItem"
    }
}
