/*
 * Resolves a colour resource to a colour value and passes it, with the drawable resource, to the
 * context's getTintedDrawable extension, whose result may be null.
 */
package com.weldaza.fma.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.ui.util.getTintedDrawable

/** Drawables tinted with a colour resource. */
class DrawableHelper {
    fun getTintedDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
        context.getTintedDrawable(ContextCompat.getColor(context, colorRes), drawableRes)
}
