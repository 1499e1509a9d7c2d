package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbStatus
import app.model.ClassEntity
import app.model.ClassTiming
import app.programs.GetClassesParam
import app.schedule.ClassListState
import app.schedule.GetClassesUIStatus
import com.weldaza.fma.feature.book.classes.domain.interactor.GetClasses
import kotlinx.coroutines.launch
import schedule.ScheduleViewState
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The classes of the Book tab's class list: loads a week of classes at a time ([DAYS_LOADED] days from the date
 * asked for), keeps them by date and gives those of the shown date, with the staff filter applied.
 */
class BookClassesViewModel(
    private val getClasses: GetClasses,
) : ViewModel() {

    private val viewState = MutableLiveData<ScheduleViewState>(ScheduleViewState.Idle)
    private val _status = MutableLiveData<GetClassesUIStatus>(GetClassesUIStatus.Idle)
    val status: LiveData<GetClassesUIStatus> = _status
    private val _scrollTarget = MutableLiveData(false)
    val scrollTarget: LiveData<Boolean> = _scrollTarget

    private var programIds: List<Int> = emptyList()
    private val loadedClasses = sortedMapOf<LocalDate, List<ClassEntity>>()
    private var staffFilter: List<Long> = emptyList()
    private var selectedIndex = -1
    private var shownDate: LocalDate? = null

    /** The loaded classes of each date, those of the filtered staff only when a filter is set. */
    val classesByDate: Map<LocalDate, List<ClassEntity>>
        get() = if (staffFilter.isEmpty()) {
            loadedClasses
        } else {
            loadedClasses.mapValues { (_, classes) -> classes.filter { it.staffId() in staffFilter } }
        }

    fun classesByDate(): Map<LocalDate, List<ClassEntity>> = classesByDate

    fun viewState(): LiveData<ScheduleViewState> = viewState

    fun setViewState(state: ScheduleViewState) {
        viewState.value = state
    }

    fun postViewState(state: ScheduleViewState) {
        viewState.postValue(state)
    }

    fun setProgramIds(ids: List<String>?) {
        programIds = ids.orEmpty().mapNotNull { it.trim().toIntOrNull() }
    }

    /** A step of choosing a date; a chosen [date] loads its classes. */
    fun load(status: BreadcrumbStatus, date: LocalDate? = null) {
        if (status == ActionStatus.completed && date != null) loadClasses(date)
    }

    /** Loads the classes of [date] and the days after it (today when null). */
    fun loadClasses(date: LocalDate?) {
        val start = date ?: LocalDate.now()
        _status.value = GetClassesUIStatus.Loading
        viewModelScope.launch {
            val param = GetClassesParam(
                programIds = programIds,
                startDate = start.atStartOfDay().format(RANGE_FORMAT),
                endDate = start.plusDays(DAYS_LOADED).atStartOfDay().minusSeconds(1).format(RANGE_FORMAT),
            )
            when (val result = runCatching { getClasses(param) }.getOrElse { ClassListState.ErrorState(it.message) }) {
                is ClassListState.ClassListLoaded -> {
                    (0 until DAYS_LOADED).forEach { loadedClasses[start.plusDays(it)] = emptyList() }
                    result.classEntityList.groupBy { it.date() }.forEach { (day, classes) ->
                        loadedClasses[day] = classes.sortedBy { it.startTime() }
                    }
                    viewState.value = ScheduleViewState.Loaded
                }
                is ClassListState.ErrorState -> {
                    _status.value = GetClassesUIStatus.Error(result.message)
                    viewState.value = ScheduleViewState.Error(result.message)
                }
            }
        }
    }

    /** Loads the shown days again, with [staffIds] as the staff filter. */
    fun refreshClasses(staffIds: List<Long>) {
        staffFilter = staffIds
        val first = loadedClasses.keys.firstOrNull()
        loadedClasses.clear()
        loadClasses(shownDate ?: first)
    }

    fun applyFilter(staffIds: List<Long>) {
        staffFilter = staffIds
        _status.value = GetClassesUIStatus.Success
    }

    fun currentFilter(): List<Long> = staffFilter

    /** The dates loaded so far. */
    fun availableDates(): List<LocalDate> = loadedClasses.keys.toList()

    fun showClassesForDate(date: LocalDate?) {
        shownDate = date
        _status.value = GetClassesUIStatus.Success
    }

    /** The first date after [date] with classes, among those loaded; null when there is none. */
    fun nextDateWithClasses(date: LocalDate): LocalDate? =
        classesByDate.entries.firstOrNull { (day, classes) -> day.isAfter(date) && classes.isNotEmpty() }?.key

    fun setShouldScrollToSelectedClass(scroll: Boolean) {
        _scrollTarget.value = scroll
    }

    fun selectedClassIndex(): Int = selectedIndex

    fun setSelectedClassIndex(index: Int) {
        selectedIndex = index
    }

    /** The first class of the shown date that has not ended yet. */
    fun defaultScrollIndex(): Int {
        val classes = shownDate?.let { classesByDate[it] }.orEmpty()
        val now = java.time.ZonedDateTime.now()
        return classes.indexOfFirst { (it.timeSpan as? ClassTiming.Scheduled)?.endTime?.isAfter(now) ?: true }
            .coerceAtLeast(0)
    }

    private fun ClassEntity.date(): LocalDate = when (val timing = timeSpan) {
        is ClassTiming.Scheduled -> timing.startTime.toLocalDate()
        is ClassTiming.Unscheduled -> timing.date
    }

    private fun ClassEntity.startTime() = (timeSpan as? ClassTiming.Scheduled)?.startTime?.toLocalTime()

    companion object {
        const val DAYS_LOADED = 7L
        private val RANGE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
    }
}

/** The id of the class's instructor (or substitute); null when nobody is shown. */
internal fun ClassEntity.staffId(): Long? = when (val s = staff) {
    is app.model.StaffState.Assigned -> s.staff.id
    is app.model.StaffState.Substitute -> s.staff.id
    app.model.StaffState.Unassigned -> null
}
