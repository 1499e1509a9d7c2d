package com.weldaza.fma.feature.profile.presentation

/** What the Passes tab shows: its rows as [viewConfig] says to show them, or the error they failed with. */
sealed class PassesViewState {
    data class Loaded(val passItems: List<PassItem>, val viewConfig: ViewConfigState) : PassesViewState()

    data class Error(val error: Throwable) : PassesViewState()
}

/** How the studio's settings say to show passes. */
data class ViewConfigState(val showActivationDate: Boolean)
