/*
 * Handles the toolbar filter tap. When staff are available, it logs the start of a staff selection
 * with the selected and available counts, then opens a picker. With no staff, it shows a short
 * error toast instead.
 */
package com.weldaza.fma.feature.book.appointment

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import analytics.EventTracker
import analytics.ScreenNames
import app.breadcrumbs2.ActionStatus
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.infinitefitnesspeninsula.R

internal class OnFilterClick(
    private val fragment: AppointmentBookableItemsFragment,
    private val showStaffPicker: MutableState<Boolean>,
    private val view: ComposeView,
) : () -> Unit {
    override fun invoke() {
        if (fragment.filterViewModel.availableStaff().isNotEmpty()) {
            EventTracker.logStaffSelection(
                ScreenNames.appointmentTimes.value,
                ActionStatus.started.value,
                fragment.filterViewModel.selectedStaff().size,
                fragment.filterViewModel.availableStaff().size
            )
            // With the V3 flag, the fragment's bottom sheet applies the choice through
            // applyStaffSelection. Otherwise the shared flag lets the composable that observes it
            // show its own picker.
            if (DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.isEnabled()) {
                fragment.showStaffFilterBottomSheet()
            } else {
                showStaffPicker.value = true
            }
        } else {
            // The toast takes its context from the ComposeView.
            Toast.makeText(
                view.context,
                fragment.getString(R.string.filter_error_message),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
