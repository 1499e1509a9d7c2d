package com.weldaza.fma.util

/** Colours as the performance-metrics API gives them ("RRGGBB", with or without '#'). */
object ColorUtils {
    /** The colour as "#RRGGBB", as Color.parseColor reads it. */
    fun toHexString(color: String): String = if (color.startsWith("#")) color else "#$color"
}
