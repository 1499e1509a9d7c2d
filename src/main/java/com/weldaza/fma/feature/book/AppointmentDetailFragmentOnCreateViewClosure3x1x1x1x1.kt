/*
 * Lets the notes dialog set its own visibility through shared Compose state.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.MutableState

/** The notes dialog opens or closes. */
internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1x1x1(
    private val showNotesDialog: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * Writing the state makes every composable that reads it recompose.
     */
    override fun invoke(show: Boolean) {
        showNotesDialog.value = show
    }
}
