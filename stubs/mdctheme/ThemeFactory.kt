/*
 * Stand-in for MDC's Compose theme adapter (com.google.android.material:compose-theme-adapter, createMdcTheme), which
 * the build does not hold: reads the Material colours of the context's XML theme; typography and shapes are Material's
 * defaults (BmaTheme sets its own typography).
 */
package mdctheme

import android.content.Context
import android.util.TypedValue
import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.LayoutDirection
import com.google.android.material.R

class ThemeParameters(val colors: Colors?, val typography: Typography?, val shapes: Shapes?)

object ThemeFactory {
    /**
     * This stub ignores layoutDirection, and any Material colour attribute missing from the theme
     * falls back to Compose's light or dark default. The MDC adapter uses the direction when it
     * reads shapes, and it throws when the context's theme does not extend
     * Theme.MaterialComponents.
     */
    fun createTheme(context: Context, layoutDirection: LayoutDirection): ThemeParameters {
        val defaults = if (context.flag(R.attr.isLightTheme, true)) lightColors() else darkColors()
        val colors = defaults.copy(
            primary = context.color(R.attr.colorPrimary, defaults.primary),
            primaryVariant = context.color(R.attr.colorPrimaryVariant, defaults.primaryVariant),
            secondary = context.color(R.attr.colorSecondary, defaults.secondary),
            secondaryVariant = context.color(R.attr.colorSecondaryVariant, defaults.secondaryVariant),
            background = context.color(android.R.attr.colorBackground, defaults.background),
            surface = context.color(R.attr.colorSurface, defaults.surface),
            error = context.color(R.attr.colorError, defaults.error),
            onPrimary = context.color(R.attr.colorOnPrimary, defaults.onPrimary),
            onSecondary = context.color(R.attr.colorOnSecondary, defaults.onSecondary),
            onBackground = context.color(R.attr.colorOnBackground, defaults.onBackground),
            onSurface = context.color(R.attr.colorOnSurface, defaults.onSurface),
            onError = context.color(R.attr.colorOnError, defaults.onError),
        )
        return ThemeParameters(colors, Typography(), Shapes())
    }

    private fun Context.color(attr: Int, default: Color): Color {
        val value = TypedValue()
        val isColor = theme.resolveAttribute(attr, value, true) &&
            value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT
        return if (isColor) Color(value.data) else default
    }

    private fun Context.flag(attr: Int, default: Boolean): Boolean {
        val value = TypedValue()
        return if (theme.resolveAttribute(attr, value, true)) value.data != 0 else default
    }
}
