/*
 * Content descriptions and tint for the previous-page and next-page arrows, with defaults for all
 * three.
 */
package app.progress.ui

import androidx.compose.ui.graphics.Color

internal data class NavigationArrowViewState(
    val leftArrowDescription: String = "Go to previous page",
    val rightArrowDescription: String = "Go to next page",
    val color: Color = Color(0xFF5A5E66)
)
