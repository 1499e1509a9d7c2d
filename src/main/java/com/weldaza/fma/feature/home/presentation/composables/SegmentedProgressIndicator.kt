/*
 * Draws a segmented bar on a Canvas of height trackHeight. Equal segments are split by gaps, each
 * painted in the track colour and then filled from its left edge by its share of progress.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** One segment per promo of a group; [progress] (0 to 1) fills them from the start. */
@Composable
fun SegmentedProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color,
    trackColor: Color,
    trackHeight: Dp,
    promoCount: Int,
    gapWidth: Dp,
) {
    Canvas(modifier = modifier.height(trackHeight)) {
        val gap = gapWidth.toPx()
        val segment = (size.width - gap * (promoCount - 1)) / promoCount
        for (i in 0 until promoCount) {
            val left = i * (segment + gap)
            drawRect(trackColor, Offset(left, 0f), Size(segment, size.height))
            // Each segment takes one promoCount-th of progress. With 3 segments and progress 0.5,
            // progress*3 is 1.5, so segment 0 is full and segment 1 is half. Segment 2 gets -0.5,
            // clamped to 0 and not drawn.
            val filled = ((progress * promoCount - i).coerceIn(0f, 1f)) * segment
            if (filled > 0f) drawRect(color, Offset(left, 0f), Size(filled, size.height))
        }
    }
}
