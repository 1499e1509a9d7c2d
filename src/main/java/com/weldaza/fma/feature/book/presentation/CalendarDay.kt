package com.weldaza.fma.feature.book.presentation

import java.time.LocalDate

/** A day of a calendar: one with times to book, one without, or the one chosen. */
sealed class CalendarDay {
    abstract val date: LocalDate

    class Available(override val date: LocalDate) : CalendarDay()

    class Unavailable(override val date: LocalDate) : CalendarDay()

    class Selected(override val date: LocalDate) : CalendarDay()
}
