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
}

@Composable
fun highlightColor() = ThemeColors.favorite()

@Composable
fun primaryTextColor() = ThemeColors.textPrimary()

@Composable
fun secondaryTextColor() = ThemeColors.textSecondary()
