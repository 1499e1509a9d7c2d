/*
 * A dismiss callback for the date picker: it writes false into the shared MutableState, so the
 * composables that read it recompose.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.MutableState

/** The date picker closes. */
internal class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x5x1(
    private val showDatePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDatePicker.value = false
    }
}
