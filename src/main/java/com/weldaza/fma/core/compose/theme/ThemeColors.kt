/*
 * Maps the app's named colours onto the current MaterialTheme palette, so they follow whichever
 * theme wraps the composable. Secondary text, icons and captions use onSurface at medium content
 * alpha, disabled text at the disabled alpha, and several names share one colour.
 */
package com.weldaza.fma.core.compose.theme

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The app's named colours for composables, taken from the Material theme ([BmaTheme]).
 */
object ThemeColors {
    @Composable
    fun textPrimary() = MaterialTheme.colors.onSurface

    @Composable
    fun cardBackground() = MaterialTheme.colors.surface

    @Composable
    fun textSecondary() = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)

    @Composable
    fun textColor() = MaterialTheme.colors.onSurface

    @Composable
    fun titleTextColor() = MaterialTheme.colors.onSurface

    @Composable
    fun favorite() = MaterialTheme.colors.secondary

    @Composable
    fun secondary() = MaterialTheme.colors.secondary

    @Composable
    fun mapBackgroundColor() = MaterialTheme.colors.background

    @Composable
    fun overlayColor() = Color.Black

    /**
     * Field backgrounds are onSurface at 8% opacity, a faint tint over the surface.
     */
    @Composable
    fun fieldBackground() = MaterialTheme.colors.onSurface.copy(alpha = 0.08f)

    @Composable
    fun textDisabled() = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)

    @Composable
    fun iconTint() = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)

    @Composable
    fun caption() = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)

    /** The colour of a line between list rows (Material's divider colour). */
    @Composable
    fun divider() = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
}

/**
 * These top-level functions return the same colours as favorite, textPrimary and textSecondary.
 */
@Composable
fun highlightColor() = ThemeColors.favorite()

@Composable
fun primaryTextColor() = ThemeColors.textPrimary()

@Composable
fun secondaryTextColor() = ThemeColors.textSecondary()
