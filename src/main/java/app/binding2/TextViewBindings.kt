/*
 * Data binding adapters for TextView that tint its compound drawables with a theme color, replace
 * the third drawable slot, and apply a text appearance style; the tint and style adapters do
 * nothing when given null.
 */
package app.binding2

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import androidx.databinding.BindingAdapter
import app.ui.util.getThemeColor

@BindingAdapter("drawableTint")
fun TextView.setDrawableTint(@AttrRes colorRes: Int?) {
    colorRes?.let {
        val color = context.getThemeColor(it)
        // Empty drawable slots are null, so they are dropped before tinting.
        compoundDrawablesRelative.filterNotNull().forEach { d -> d.setTint(color) }

    }
}

@BindingAdapter("drawableEnd")
fun TextView.setDrawableEnd(drawable: Drawable?) {
    // Reads the current slots so that the first, second and fourth drawables are kept and only the
    // third is replaced.
    val (start, top, _, bottom) = this.compoundDrawables
    this.setCompoundDrawablesWithIntrinsicBounds(start, top, drawable, bottom)
}

@BindingAdapter("textAppearanceCompat")
fun TextView.setTextAppearanceCompat(@StyleRes styleRes: Int?) {
    if (styleRes != null) {
        TextViewCompat.setTextAppearance(this, styleRes)
    }
}
