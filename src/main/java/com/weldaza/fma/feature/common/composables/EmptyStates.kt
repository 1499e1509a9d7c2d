package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.ThemeColors

/** What an empty list offers: a message, a button (and its action), and maybe a way to clear its filters. */
data class EmptyCardState(
    val message: String,
    val buttonText: String,
    val onButtonClick: () -> Unit,
    val clearFiltersText: String?,
    val onClearFiltersClick: () -> Unit,
)

/** The header of a list (its date). */
@Composable
fun ListHeaderView(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        style = MaterialTheme.typography.subtitle2,
        color = ThemeColors.textSecondary(),
    )
}

/** The row an empty list shows. */
@Composable
fun EmptyListItemView(modifier: Modifier = Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth().padding(vertical = 16.dp),
        style = MaterialTheme.typography.body1,
        color = ThemeColors.textSecondary(),
    )
}

/** The card an empty list shows: its message and buttons. */
@Composable
fun MessageCardView(modifier: Modifier = Modifier, state: EmptyCardState) {
    Card(modifier = modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = state.message, style = MaterialTheme.typography.body1, color = ThemeColors.textPrimary())
            TextButton(onClick = state.onButtonClick) { Text(state.buttonText) }
            state.clearFiltersText?.let { TextButton(onClick = state.onClearFiltersClick) { Text(it) } }
        }
    }
}
