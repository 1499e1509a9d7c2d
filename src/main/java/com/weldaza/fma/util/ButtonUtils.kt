/*
 * Tints a button's background with a one-colour tint list, so every state of the button gets that
 * colour.
 */
package com.weldaza.fma.util

import android.content.res.ColorStateList
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

object ButtonUtils {
    /** Tints [button]'s background with [color]. */
    @JvmStatic
    fun setTint(button: Button, @ColorInt color: Int) = ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(color))
}
