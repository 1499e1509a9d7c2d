/*
 * A day-chosen callback for the calendar pager: it ignores the page index and passes only the date
 * to staffViewModel.selectDate.
 */
package com.weldaza.fma.feature.book.appointment

import java.time.LocalDate

/** A day of the calendar pager chosen. */
internal class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x1x2(
    private val fragment: AppointmentBookableItemsFragment,
) : (Int, LocalDate) -> Unit {
    override fun invoke(page: Int, date: LocalDate) {
        fragment.staffViewModel.selectDate(date)
    }
}
