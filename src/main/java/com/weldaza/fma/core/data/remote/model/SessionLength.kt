package com.weldaza.fma.core.data.remote.model

/** How long (minutes) a staff member's sessions of a session type last. */
data class SessionLength(
    val id: Int?,
    val timeLength: Int,
)
