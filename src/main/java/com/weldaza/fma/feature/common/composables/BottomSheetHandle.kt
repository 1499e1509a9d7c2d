/*
 * Draws the small rounded bar at the top of a bottom sheet.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box

/** The grip at the top of a bottom sheet. */
@Composable
fun BottomSheetHandle() {
    // A 32×4 dp bar, 12 dp below the top. Its 2 dp corners make the ends fully round, and
    // onSurface at 40% alpha fades it.
    Box(
        Modifier.padding(top = 12.dp).size(width = 32.dp, height = 4.dp)
            .background(MaterialTheme.colors.onSurface.copy(alpha = 0.4f), RoundedCornerShape(2.dp))
    )
}
