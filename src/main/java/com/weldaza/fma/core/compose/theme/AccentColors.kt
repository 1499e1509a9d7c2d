package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The theme's accent (its secondary colour), what reads on it, and the background, for Material 3 components. */
val accentColor: Color
    @Composable get() = MaterialTheme.colors.secondary

val onAccentColor: Color
    @Composable get() = MaterialTheme.colors.onSecondary

val backgroundColor: Color
    @Composable get() = MaterialTheme.colors.background
