/*
 * Draws one tappable autocomplete result with the primary text above the secondary text, both in
 * the theme text colour on the surface background.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.ThemeColors
import location.picker.AutocompleteResult

/**
 * onItemClick receives the same item that was drawn, and the default lambda ignores taps.
 */
@Composable
fun LocationSearchAutocompleteListItem(item: AutocompleteResult, onItemClick: (AutocompleteResult) -> Unit = {}) {
    // Clickable and background come before padding, so the 16dp padding is part of the tap target
    // and is filled with the surface colour.
    Column(
        modifier = Modifier
            .clickable(onClick = { onItemClick(item) })
            .background(MaterialTheme.colors.surface)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        Text(
            text = item.primaryText,
            style = MaterialTheme.typography.body1.copy(color = ThemeColors.textColor())
        )
        // Only the colour of the body1 and caption styles is overridden.
        Text(
            text = item.secondaryText,
            style = MaterialTheme.typography.caption.copy(color = ThemeColors.textColor())
        )
    }
}
