/*
 * Composes the root of the appointment detail screen. It owns the notes-dialog flag, the scaffold
 * state and a nullable snackbar message, all remembered so they survive recomposition. While the
 * flag is true, it shows a text-field dialog seeded with the view model's notes. The same flag
 * object is handed to AppointmentDetailContent, which builds the notes click handler from it.
 */
package com.weldaza.fma.feature.book

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.core.compose.textFieldDialog
import com.weldaza.infinitefitnesspeninsula.R

internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1(private val fragment: AppointmentDetailFragment) : @Composable () -> Unit {
    
    @Composable
    override fun invoke() {
        val showNotesDialog = remember { mutableStateOf(false) }
        val topBarState = rememberScaffoldState()
        // Starts as null and is only passed on to the layout here.
        val errorTopLevelDescription: MutableState<String?> = remember { mutableStateOf<String?>(null) }
        
        if (showNotesDialog.value) {
            val title = stringResource(R.string.appointment_notes)
            val label = stringResource(R.string.enter_notes_placeholder)
            // The initial text is the view model's notes as they stand when this composition runs.
            val initialText = AppointmentDetailFragment.viewModelOf(fragment).getNotes().value
            val onValueChange =
                remember(showNotesDialog) { AppointmentDetailFragmentOnCreateViewClosure3x1x1x1x1(showNotesDialog) }
            val onConfirm = AppointmentDetailFragmentOnCreateViewClosure3x1x1x2(fragment)
            textFieldDialog(
                title = title,
                hint = label,
                initialText = initialText,
                onValueChange = onValueChange,
                onConfirm = onConfirm
            )
        }
        
        // The dialog is emitted before the layout, and each slot lambda builds a fresh wrapper and
        // invokes it immediately.
        AppointmentDetailLayout(
            scaffoldState = topBarState,
            snackBarMessage = errorTopLevelDescription,
            toolbar = { AppointmentDetailFragmentOnCreateViewClosure3x1x1x3(fragment)() },
            content = { AppointmentDetailContent(fragment, showNotesDialog)(it) }
        )
    }
}
