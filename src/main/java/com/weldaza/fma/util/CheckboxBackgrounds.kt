package com.weldaza.fma.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import app.ui.util.getThemeColor
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The star drawn for a favourite studio's checkbox, in the colour the [context]'s theme activates controls with.
 */
object CheckboxBackgrounds {
    fun create(context: Context): Drawable =
        checkNotNull(AppCompatResources.getDrawable(context, R.drawable.checkbox_star)).mutate().apply {
            setTint(context.getThemeColor(androidx.appcompat.R.attr.colorControlActivated))
        }
}
