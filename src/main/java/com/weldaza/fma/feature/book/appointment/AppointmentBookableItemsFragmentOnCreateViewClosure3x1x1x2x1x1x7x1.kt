/*
 * A dismiss callback for the staff picker: it sets the shared MutableState to false, so the
 * composables that read it recompose.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.MutableState

/** The staff picker closes. */
internal class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x7x1(
    private val showStaffPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showStaffPicker.value = false
    }
}
