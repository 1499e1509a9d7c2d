/*
 * Loads the bookable time ranges of one session type for seven days from a chosen date, turns them
 * into ScheduleItems and groups them by day. It publishes through two LiveData streams: status for
 * the list, and scheduleState, which gets the day map and then the staff who have times.
 * loadSchedules is the entry point. updateSchedules and setFilteredSchedules let the screen
 * reapply a staff filter to the loaded week without a new call. Nothing loads when the saved state
 * has no session type.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.EventTracker
import analytics.ScreenNames
import app.breadcrumbs2.BreadcrumbStatus
import app.model.StaffEntity
import classes.ClassPage
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import kotlinx.coroutines.launch
import mivemex.GetStaffBookableTimeRangesParam
import model.AppointmentBookableTimesUIStatus
import state.BookableTimesState
import state.ScheduleState
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The times a session type (the screen's argument "sessionType") can be booked at, a week from the date chosen, by
 * day; and the staff who take it, to filter them by.
 */
class AppointmentBookableTimesViewModel(
    savedStateHandle: SavedStateHandle,
    private val getAllStaff: GetAllStaff,
    private val getBookableTimes: GetBookableTimes,
    private val getSiteSettings: GetSiteSettings,
) : ViewModel() {

    /**
     * Read once from the saved state; when it is null, loadSchedules does nothing.
     */
    private val sessionType: SessionType? = savedStateHandle["sessionType"]
    /**
     * Starts as Empty. A successful load sets the day map and then the staff list; a failure sets
     * an Error.
     */
    private val scheduleState = MutableLiveData<ScheduleState>(ScheduleState.Empty)
    /**
     * Starts as Loading, so the screen shows progress before any call; it holds ScheduleState
     * values.
     */
    private val status = MutableLiveData<AppointmentBookableTimesUIStatus>(ScheduleState.Loading)
    /**
     * Keys are the seven days of the last successful load, days without times included; it is
     * empty until then.
     */
    private var schedulesByDate: Map<LocalDate, List<ScheduleItem>> = emptyMap()
    /**
     * Holds every item of the last load until the screen replaces it; the getter returns this list
     * itself, not a copy.
     */
    private var filteredSchedules: MutableList<ScheduleItem> = mutableListOf()

    val uiStatus: LiveData<AppointmentBookableTimesUIStatus> = status

    fun sessionType(): SessionType? = sessionType

    fun scheduleState(): LiveData<ScheduleState> = scheduleState

    fun schedulesByDate(): Map<LocalDate, List<ScheduleItem>> = schedulesByDate

    fun filteredSchedules(): MutableList<ScheduleItem> = filteredSchedules

    /**
     * Keeps the caller's list object, so the caller's later changes to that list show through.
     */
    fun setFilteredSchedules(schedules: MutableList<ScheduleItem>) {
        filteredSchedules = schedules
    }

    /** Shows [schedules] by day, every day loaded keeping its place. */
    fun updateSchedules(schedules: List<ScheduleItem>) {
        // Keys come from schedulesByDate, so days outside the loaded week are dropped and every
        // loaded day gets a list. For example, with one item on the third day, that day gets it
        // and the other six get empty lists. Before any load the map is empty.
        status.value = ScheduleState.Schedule(
            schedulesByDate.keys.associateWith { date -> schedules.filter { it.localStartDateTime?.toLocalDate() == date } }
        )
    }

    /**
     * Logs the date picker event, then starts the load.
     */
    fun loadTimes(actionStatus: BreadcrumbStatus, selectedDate: LocalDate) {
        trackDatePicker(actionStatus)
        loadSchedules(selectedDate)
    }

    fun trackDatePicker(status: BreadcrumbStatus) {
        // The same screen name fills both screen arguments, and the last two are null.
        EventTracker.logDayAvailability(ScreenNames.appointmentTimes.value, ScreenNames.appointmentTimes.value, status.value, null, null)
    }

    /** Loads the week from [date]; then the staff, whom the screen filters the times by. */
    fun loadSchedules(date: LocalDate) {
        // With no session type, status keeps its old value and nothing is requested.
        val type = sessionType ?: return
        // Set before launching, so the screen shows loading at once, even if an earlier load is
        // still running.
        status.value = ScheduleState.Loading
        viewModelScope.launch {
            // For a date D, the range starts at D 00:00 and ends at D+7 00:00, both as ISO local
            // date-time text with no zone.
            val param = GetStaffBookableTimeRangesParam(
                sessionType = type,
                startDateTime = date.atStartOfDay().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
                endDateTime = date.plusDays(DAYS_LOADED).atStartOfDay().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
            )
            // On Error no staff are fetched, and the previous day map and filtered list stay as
            // they were.
            when (val result = getBookableTimes(param)) {
                is BookableTimesState.Loaded -> {
                    // Each range becomes one item, in the order the response gives.
                    val items = result.response.bookableTimeRanges.map {
                        ScheduleItem(
                            staff = Staff(it.staffId, it.staffName),
                            sessionType = type,
                            startDateTimeString = it.startDateTime,
                            endDateTimeString = it.endDateTime,
                            bookableEndDateTimeString = it.bookableEndDateTime,
                            location = Location(id = it.locationId, name = it.locationName),
                        )
                    }
                    // Days run from date to date+6. An item whose local start falls outside them,
                    // or is null, is in no day but still in filteredSchedules.
                    schedulesByDate = (0 until DAYS_LOADED).map { date.plusDays(it) }
                        .associateWith { day -> items.filter { it.localStartDateTime?.toLocalDate() == day } }
                    // Resets any earlier staff filter to the full loaded week.
                    filteredSchedules = items.toMutableList()
                    // Sends the full, unfiltered day map to status.
                    updateSchedules(items)
                    // The day map is set first, and the staff list only after getAllStaff returns;
                    // LiveData keeps only the latest value, so an observer that attaches later
                    // sees just the staff list.
                    scheduleState.value = ScheduleState.Schedule(schedulesByDate)
                    scheduleState.value = ScheduleState.Staff(staffWithTimes(items))
                }

                is BookableTimesState.Error -> {
                    // Both streams get the same message.
                    status.value = ScheduleState.Error(result.message)
                    scheduleState.value = ScheduleState.Error(result.message)
                }
            }
        }
    }

    // The site's staff who have times in the week, in the site's order
    private suspend fun staffWithTimes(items: List<ScheduleItem>): List<StaffEntity> {
        // Ids of staff with at least one time; items without staff are skipped and duplicates
        // collapse.
        val ids = items.mapNotNull { it.staff?.id }.toSet()
        // A failed staff call gives an empty list rather than an error, so the times still show.
        return when (val staff = getAllStaff()) {
            is ClassPage.Success -> staff.staff.filter { it.id in ids }
            is ClassPage.Error -> emptyList()
        }
    }

    companion object {
        /**
         * The number of days covered by each load, counting the chosen date as the first.
         */
        private const val DAYS_LOADED = 7L
    }
}
