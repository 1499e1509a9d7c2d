/*
 * Lays out a screen in a Material Scaffold, with the caller's toolbar on top and the caller's
 * content in a box padded by the scaffold's insets. A snackbar host sits at the bottom centre of
 * that box. Any non-null text put into snackBarMessage is shown once as a snackbar and then reset
 * to null.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun AppointmentBookableItemsLayout(
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    snackBarMessage: MutableState<String?> = mutableStateOf(null),
    toolbar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit = {},
) {
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = toolbar,
        content = { padding: PaddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            ) {
                // Content comes before the snackbar host in the Box, so the host is drawn on top
                // of it.
                content(padding)
                SnackbarHost(
                    hostState = scaffoldState.snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }

            // Shows a pending message once, then clears it
            LaunchedEffect(snackBarMessage.value) {
                // The effect restarts each time the value changes, including the reset to null,
                // and the null check makes that extra run do nothing.
                snackBarMessage.value.let {
                    if (it != null) {
                        // This suspends until the snackbar is dismissed or times out, so the
                        // message is cleared only after it has been shown.
                        scaffoldState.snackbarHostState.showSnackbar(it)
                        snackBarMessage.value = null
                    }
                }
            }
        }
    )
}
