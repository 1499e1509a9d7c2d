package mdctheme

import android.content.Context
import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.LayoutDirection

// Stand-in for the MDC Compose theme adapter (not served): Compose colours from the Activity theme's colorPrimary
// and colorAccent, default typography and shapes.
object ThemeFactory {
    class ThemeParameters(val colors: Colors?, val typography: Typography?, val shapes: Shapes?)

    fun createTheme(context: Context, layoutDirection: LayoutDirection): ThemeParameters {
        val attrs = context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary, androidx.appcompat.R.attr.colorAccent))
        val colors = lightColors(primary = Color(attrs.getColor(0, 0xFF6200EE.toInt())), secondary = Color(attrs.getColor(1, 0xFF03DAC5.toInt())))
        attrs.recycle()
        return ThemeParameters(colors, Typography(), Shapes())
    }
}
