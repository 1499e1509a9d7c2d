/*
 * Holds the counts, label and colours for one class-count progress bar, and derives its "done /
 * required" text and fill fraction.
 */
package app.progress.ui

import androidx.compose.ui.graphics.Color

internal data class ClassCountViewState(
    val classCount: Int,
    val requiredClassCount: Int,
    val label: String,
    val progressColor: Color,
    val secondaryProgressColor: Color = Color(0xFFC4C4C4),
    val labelColor: Color = Color.Black
) {
    val classCountText: String
        get() = "$classCount / $requiredClassCount"
    /**
     * Float division, so 3 of 12 gives 0.25, while a zero requiredClassCount gives Infinity or
     * NaN.
     */
    val progressFraction: Float
        get() = classCount / requiredClassCount.toFloat()
}
