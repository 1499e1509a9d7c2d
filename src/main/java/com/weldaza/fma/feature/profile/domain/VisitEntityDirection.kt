package com.weldaza.fma.feature.profile.domain

/** Which of the user's visits: those still to come, those past, or both. */
enum class VisitEntityDirection { UPCOMING, PREVIOUS, ALL }
