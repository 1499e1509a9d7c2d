/*
 * Calendar-tap handler: it sets the shared flag that shows the date picker, then logs the picker
 * as started.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.MutableState
import app.breadcrumbs2.ActionStatus

internal class OnDateClick(
    private val showDatePicker: MutableState<Boolean>,
    private val fragment: AppointmentBookableItemsFragment,
) : () -> Unit {
    override fun invoke() {
        showDatePicker.value = true
        fragment.viewModel.trackDatePicker(ActionStatus.started)
    }
}
