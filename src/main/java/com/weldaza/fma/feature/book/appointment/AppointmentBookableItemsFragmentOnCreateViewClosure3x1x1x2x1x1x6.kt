/*
 * A staff-selection callback: it passes the chosen StaffEntity list, even an empty one, unchanged
 * to the fragment's applyStaffSelection.
 */
package com.weldaza.fma.feature.book.appointment

import app.model.StaffEntity

/** The staff chosen filter the times. */
internal class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x6(
    private val fragment: AppointmentBookableItemsFragment,
) : (List<StaffEntity>) -> Unit {
    override fun invoke(staff: List<StaffEntity>) {
        fragment.applyStaffSelection(staff)
    }
}
