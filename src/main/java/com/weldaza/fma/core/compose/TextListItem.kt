package com.weldaza.fma.core.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.ThemeColors

/** A list row showing [title]; a tap calls [onClick]. */
@Composable
fun TextListItem(title: String, onClick: () -> Unit) {
    Text(title, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp), style = MaterialTheme.typography.body1)
}

/** The line between list rows, [thickness] thick (0 dp: one pixel) in [color]. */
@Composable
fun ListItemDivider(thickness: Dp = 1.dp, color: Color = ThemeColors.divider()) =
    Divider(Modifier.padding(start = 16.dp), color = color, thickness = thickness)
