/*
 * Two Material alert dialogs driven by state the caller owns. errorDialog shows while its state
 * holds a string resource id and closes itself by clearing it; textFieldDialog keeps its own
 * edited text and leaves closing to the caller through onValueChange.
 */
package com.weldaza.fma.core.compose

import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.weldaza.infinitefitnesspeninsula.R

/** An error message (a string resource) while [errorResource] holds one; OK clears it. */
@Composable
fun errorDialog(errorResource: MutableState<Int?>) {
    // With no message nothing is composed, so the dialog vanishes as soon as the state is cleared.
    val message = errorResource.value ?: return
    AlertDialog(
        onDismissRequest = { errorResource.value = null },
        title = { Text(stringResource(R.string.sorry)) },
        text = { Text(stringResource(message)) },
        confirmButton = { TextButton(onClick = { errorResource.value = null }) { Text(stringResource(R.string.ok)) } },
    )
}

/**
 * A dialog to enter a text, starting from [initialText]; [onConfirm] takes the text saved. [onValueChange] hears the
 * dialog close (false).
 */
@Composable
fun textFieldDialog(
    title: String,
    hint: String,
    initialText: String,
    onValueChange: (Boolean) -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The text is remembered for the dialog's lifetime, so a later change to initialText does not
    // reset what was typed.
    val text = remember { mutableStateOf(initialText) }
    // Save hands over the text before reporting the close; an outside tap or Cancel only reports
    // the close, and the text is dropped.
    AlertDialog(
        onDismissRequest = { onValueChange(false) },
        title = { Text(title) },
        text = { OutlinedTextField(value = text.value, onValueChange = { text.value = it }, placeholder = { Text(hint) }) },
        confirmButton = {
            TextButton(onClick = {
                onConfirm(text.value)
                onValueChange(false)
            }) { Text(stringResource(R.string.save)) }
        },
        dismissButton = { TextButton(onClick = { onValueChange(false) }) { Text(stringResource(R.string.cancel)) } },
    )
}
