package com.weldaza.fma.feature.profile.presentation

/** Where tapping a class's livestream leads: its stream (with a nonce), or why it cannot be opened. */
sealed class LivestreamEvent {
    data class Open(val url: String) : LivestreamEvent()

    data object Unavailable : LivestreamEvent()

    data object Ended : LivestreamEvent()
}
