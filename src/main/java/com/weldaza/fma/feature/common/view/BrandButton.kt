/*
 * Wraps the Material Button so callers get the theme's primary colour without passing colours
 * themselves.
 */
package com.weldaza.fma.feature.common.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/** A button in the brand's colour (the theme's primary colour). */
@Composable
fun BrandButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small,
    content: @Composable RowScope.() -> Unit,
) {
    // Only the background is overridden; buttonColors derives the content colour from that
    // background and keeps its default disabled colours.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary),
        content = content,
    )
}
