/*
 * Turns the date string picked in the date picker into a LocalDate, then moves the classes page's
 * calendar to that date and reloads that page's class list for it.
 */
package com.weldaza.fma.feature.book

import com.weldaza.fma.feature.book.classes.BookClassesFragment
import com.weldaza.fma.feature.common.text.StringUtils
import app.breadcrumbs2.ActionStatus
import java.time.format.DateTimeFormatter

internal class BookDateSelectedHandler(private val fragment: BookClassesFragment) : Function1<String, Unit> {
    override fun invoke(selectedDate: String) {
        // Parsing expects a date and a time with seconds, separated by a literal T.
        val localDate = StringUtils.parseDate(
            selectedDate,
            formatter = DateTimeFormatter.ofPattern(
                "yyyy-MM-dd'T'HH:mm:ss"
            )
        )
        fragment.calendarViewModel.selectDate(localDate)
        fragment.classesViewModel.load(ActionStatus.completed, localDate)
    }
}
