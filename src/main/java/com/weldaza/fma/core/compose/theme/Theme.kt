/*
 * Wraps content in a MaterialTheme whose colors and shapes come from the MDC theme that
 * ThemeFactory builds for the current context and layout direction.
 */
package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import mdctheme.ThemeFactory

@Composable
fun BmaTheme(content: @Composable () -> Unit) {
    val mdcTheme = ThemeFactory.createTheme(
        LocalContext.current,
        LocalLayoutDirection.current
    )

    val colors = mdcTheme.colors
    val typography = mdcTheme.typography
    val shapes = mdcTheme.shapes

    // Null colors or shapes make requireNotNull throw IllegalArgumentException during composition,
    // while typography comes from ThemeTypography instead.
    MaterialTheme(
        colors = requireNotNull(colors) {
            "Colors were not imported from MDC theme"
        },
        typography = ThemeTypography.typography,
        shapes = requireNotNull(shapes) {
            "Shapes were not imported from MDC theme"
        },
        content = content
    )
}
