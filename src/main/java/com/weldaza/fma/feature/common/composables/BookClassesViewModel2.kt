package com.weldaza.fma.feature.common.composables

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.book.presentation.CalendarDay
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.util.atStartOfDay
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The date a schedule shows (today at first) and the calendar pager's weeks from this one, [WEEKS] of them, each a
 * page of seven days; days with classes or times to book are available.
 */
class BookClassesViewModel2 : ViewModel() {
    private val selected = MutableLiveData(LocalDate.now())
    private val weeks = MutableLiveData<List<Map<LocalDate, CalendarDay>>>()
    private var available: Set<LocalDate> = emptySet()

    val selectedDate: LiveData<LocalDate> = selected

    val days: LiveData<List<Map<LocalDate, CalendarDay>>> = weeks

    /** The pager's page of the selected date. */
    var selectedPage: Int = 0
        private set

    fun selectedDate(): LiveData<LocalDate> = selected

    fun selectedPage(): Int = selectedPage

    fun calendarDates(): LiveData<List<Map<LocalDate, CalendarDay>>> = weeks

    fun currentPageIndex(): Int = selectedPage

    fun initCalendar() {
        if (weeks.value == null) loadDates()
    }

    /** Chooses [date]; null chooses the first day of the week after the chosen one. */
    fun selectDate(date: LocalDate?) {
        selected.value = date ?: atStartOfDay(selected.value ?: LocalDate.now()).plusWeeks(1)
        loadDates()
    }

    /** The weeks from this one, each day marked. */
    fun loadDates() {
        val firstDay = atStartOfDay(LocalDate.now())
        val date = selected.value ?: LocalDate.now()
        weeks.value = (0 until WEEKS).map { week ->
            (0 until 7).associate { offset ->
                val day = firstDay.plusWeeks(week.toLong()).plusDays(offset.toLong())
                day to when {
                    day == date -> CalendarDay.Selected(day)
                    day in available -> CalendarDay.Available(day)
                    else -> CalendarDay.Unavailable(day)
                }
            }
        }
        selectedPage = ChronoUnit.WEEKS.between(firstDay, date).toInt().coerceIn(0, WEEKS - 1)
    }

    /** The days of [dates] are available. */
    fun setAvailableDates(dates: List<LocalDate>) {
        available = dates.toSet()
        if (weeks.value != null) loadDates()
    }

    /** The days of [items] are available. */
    fun setItems(items: List<ScheduleItem>) = setAvailableDates(items.mapNotNull { it.localStartDateTime?.toLocalDate() })

    companion object {
        const val WEEKS = 8
    }
}
