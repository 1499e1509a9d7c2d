package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The header of a list's section, such as a day. */
@Composable
fun ListHeaderView(modifier: Modifier = Modifier, text: String) {
    Text(text, style = MaterialTheme.typography.subtitle2, modifier = modifier.fillMaxWidth().padding(16.dp))
}

/** A list's row telling it has nothing. */
@Composable
fun EmptyListItemView(modifier: Modifier = Modifier, text: String) {
    Text(text, style = MaterialTheme.typography.body2, modifier = modifier.padding(vertical = 8.dp))
}
