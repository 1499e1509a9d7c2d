package com.weldaza.fma.util

import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat

/** Small view helpers for Java screens. */
object ViewUtils {
    /** Tints [button]'s background [color]. */
    @JvmStatic
    fun tintButton(button: Button, color: Int) = ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(color))
}
