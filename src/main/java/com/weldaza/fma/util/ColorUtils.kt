package com.weldaza.fma.util

import androidx.annotation.ColorInt

object ColorUtils {
    /** [color] with its alpha set to [alpha] (0 to 1). */
    @JvmStatic
    @ColorInt
    fun withAlpha(@ColorInt color: Int, alpha: Float): Int = (color and 0x00FFFFFF) or ((alpha * 255).toInt() shl 24)
}
