package com.weldaza.fma.feature.common.composables

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.book.presentation.CalendarDay
import com.weldaza.fma.model.ScheduleItem
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * The date a schedule shows (today at first) and the calendar pager's weeks, whose days with items are available.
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

    fun selectDate(date: LocalDate) {
        selected.value = date
        loadDates()
    }

    /** The weeks from this one, each day marked. */
    fun loadDates() {
        val firstDay = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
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
        selectedPage = (java.time.temporal.ChronoUnit.WEEKS.between(firstDay, date).toInt()).coerceIn(0, WEEKS - 1)
    }

    /** The days of [items] are available. */
    fun setItems(items: List<ScheduleItem>) {
        available = items.mapNotNull { it.localStartDateTime?.toLocalDate() }.toSet()
        if (weeks.value != null) loadDates()
    }

    companion object {
        private const val WEEKS = 8
    }
}
