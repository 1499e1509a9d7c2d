package com.weldaza.fma.util

import androidx.annotation.ColorInt

/** Colours as the performance-metrics API gives them ("RRGGBB", with or without '#'), and alpha on colour ints. */
object ColorUtils {
    /** The colour as "#RRGGBB", as Color.parseColor reads it. */
    fun toHexString(color: String): String = if (color.startsWith("#")) color else "#$color"

    /** [color] with its alpha set to [alpha] (0 to 1). */
    @JvmStatic
    @ColorInt
    fun withAlpha(@ColorInt color: Int, alpha: Float): Int = (color and 0x00FFFFFF) or ((alpha * 255).toInt() shl 24)
}
