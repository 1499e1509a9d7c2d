package com.weldaza.fma.feature.home.presentation.state

/** The home modules failed to load with [error]. */
data class ErrorState(val error: Throwable)
