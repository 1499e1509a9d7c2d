/*
 * Gives the calendar pager its page count: one page per map in dates, and zero when dates is null,
 * so four maps give four pages.
 */
package com.weldaza.fma.feature.book.appointment

import com.weldaza.fma.feature.book.presentation.CalendarDay
import java.time.LocalDate

/** The calendar pager's page count: its weeks. */
internal class AppointmentBookableItemsFragmentOnCreateViewPagerStateClosure3x1x1x2x1x1x1x1(
    private val dates: List<Map<LocalDate, CalendarDay>>?,
) : () -> Int {
    override fun invoke(): Int = dates?.size ?: 0
}
