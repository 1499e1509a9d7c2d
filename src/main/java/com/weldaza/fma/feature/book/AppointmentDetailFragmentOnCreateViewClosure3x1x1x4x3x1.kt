/*
 * Shows the notes dialog by setting shared Compose state.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.MutableState

/** Opens the notes dialog. */
internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x3x1(
    private val showNotesDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Sets the flag only; the dialog's own callback sets it back.
     */
    override fun invoke() {
        showNotesDialog.value = true
    }
}
