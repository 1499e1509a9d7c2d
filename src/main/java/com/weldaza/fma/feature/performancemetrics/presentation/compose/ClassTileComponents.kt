package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp

/** The line between a class tile's header and its figures. */
@Composable
fun ClassTileComponents() {
    Divider(modifier = Modifier.padding(vertical = 8.dp))
}

/** One figure of a class tile: its icon, value and what it counts, read out as [accessibilityLabel]. */
@Composable
fun ClassTileComponents(
    modifier: Modifier,
    painter: Painter,
    value: String,
    description: String,
    accessibilityLabel: String,
) {
    Column(
        modifier = modifier.clearAndSetSemantics { contentDescription = accessibilityLabel },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painter = painter, contentDescription = null, modifier = Modifier.size(24.dp))
        Text(text = value)
        Text(text = description)
    }
}
