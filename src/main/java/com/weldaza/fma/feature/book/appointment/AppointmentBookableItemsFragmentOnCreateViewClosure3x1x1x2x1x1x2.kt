/*
 * An item-chosen callback: it passes the tapped ScheduleItem unchanged to the fragment's
 * navigateToSchedule and holds no state of its own.
 */
package com.weldaza.fma.feature.book.appointment

import com.weldaza.fma.model.ScheduleItem

/** A bookable time chosen: its detail. */
internal class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x2(
    private val fragment: AppointmentBookableItemsFragment,
) : (ScheduleItem) -> Unit {
    override fun invoke(item: ScheduleItem) {
        fragment.navigateToSchedule(item)
    }
}
