/*
 * Lays out the promo pager's top bar as one full-width row: the close button first, then the title
 * in the onPrimary colour and h6 style.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The promo pager's bar: the group's name and the close button. */
@Composable
fun PromoPagerToolbar(title: String, onClose: () -> Unit) {
    // Centring vertically lines the icon button and the text up, and the 8 dp side padding keeps
    // them off the edges.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onClose, content = ComposableSingletonsPromoPagerToolbarKtClosure)
        Text(text = title, color = MaterialTheme.colors.onPrimary, style = MaterialTheme.typography.h6)
    }
}
