package com.weldaza.fma.feature.profile.domain

/** A rank's colour as "#RRGGBB", and its opacity. */
data class RankColor(val hex: String?, val hexOpacity: Double?)
