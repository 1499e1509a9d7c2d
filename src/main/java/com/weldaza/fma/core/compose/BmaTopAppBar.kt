/*
 * A Material top app bar that shows a title and a back arrow whose tap calls the given handler.
 */
package com.weldaza.fma.core.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** The screen's top bar: its title and a button back. */
@Composable
fun BmaTopAppBar(title: String, onBackClicked: () -> Unit) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onBackClicked, modifier = Modifier.testTag("top_bar_back")) {
                // The arrow has no content description of its own; UI tests find the button
                // through its "top_bar_back" test tag.
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
    )
}
