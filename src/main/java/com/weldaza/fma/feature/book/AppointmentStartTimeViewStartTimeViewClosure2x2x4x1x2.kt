/*
 * Implements a composable row-content lambda as a class holding one captured time, so an instance
 * can be passed wherever RowScope content is expected.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import com.weldaza.fma.core.compose.theme.ThemeColors
import app.time.DateFormatters
import java.time.LocalDateTime

/**
 * Content of a start time dropdown menu item: the time in short format.
 */
internal class AppointmentStartTimeViewStartTimeViewClosure2x2x4x1x2(
    private val time: LocalDateTime
) : @Composable RowScope.() -> Unit {

    /**
     * The function type's receiver arrives as the rowScope argument; this body never uses it.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(rowScope: RowScope) {
        // Copying body1 swaps only the color for the theme text color and keeps the rest of the
        // body1 style.
        Text(
            text = DateFormatters.shortTime.format(time),
            style = MaterialTheme.typography.body1.copy(color = ThemeColors.textColor())
        )
    }
}
