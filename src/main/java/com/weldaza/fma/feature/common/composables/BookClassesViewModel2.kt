package com.weldaza.fma.feature.common.composables

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.util.atStartOfDay
import java.time.LocalDate

/**
 * The calendar strip over a list: weeks from the current one, [WEEKS] of them, each a page of seven days; one day
 * is chosen (today at first), days before today cannot be.
 */
class BookClassesViewModel2 : ViewModel() {

    private val _selectedDate = MutableLiveData<LocalDate>()
    val selectedDate: LiveData<LocalDate> = _selectedDate
    private val _calendarDates = MutableLiveData<List<Map<LocalDate, CalendarDay>>>()
    private var weekStarts: List<LocalDate> = emptyList()

    fun initCalendar() {
        if (_selectedDate.value != null) return
        val today = LocalDate.now()
        weekStarts = (0 until WEEKS).map { atStartOfDay(today).plusWeeks(it.toLong()) }
        selectDate(today)
    }

    fun selectedDate(): LiveData<LocalDate> = selectedDate

    fun calendarDates(): LiveData<List<Map<LocalDate, CalendarDay>>> = _calendarDates

    /** Chooses [date]; null chooses the first day of the week after the chosen one. */
    fun selectDate(date: LocalDate?) {
        val chosen = date ?: atStartOfDay(_selectedDate.value ?: LocalDate.now()).plusWeeks(1)
        _selectedDate.value = chosen
        _calendarDates.value = pages(chosen)
    }

    /** Draws the pages again once the classes of [dates] are loaded (every day from today stays choosable). */
    fun setAvailableDates(dates: List<LocalDate>) {
        _calendarDates.value = pages(_selectedDate.value ?: LocalDate.now())
    }

    /** The page that holds the chosen day. */
    fun currentPageIndex(): Int {
        val selected = _selectedDate.value ?: return 0
        return weekStarts.indexOf(atStartOfDay(selected)).coerceAtLeast(0)
    }

    private fun pages(selected: LocalDate): List<Map<LocalDate, CalendarDay>> {
        val today = LocalDate.now()
        return weekStarts.map { start ->
            (0L until 7L).associate { offset ->
                val day = start.plusDays(offset)
                day to CalendarDay(isSelected = day == selected, isEnabled = !day.isBefore(today))
            }
        }
    }

    companion object {
        const val WEEKS = 8
    }
}
