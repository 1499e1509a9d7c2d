/*
 * Applies system bar colors to an Android Window through a WindowInsetsControllerCompat obtained
 * for the given view. Each apply method first sets the light-appearance flag from darkIcons and
 * then reads that flag back. If dark icons were requested but the flag did not stay set, the color
 * goes through the caller's transform before it is written as ARGB. With a null window there is no
 * controller, so the flag setters do nothing and no color is written.
 */
package systembars

import android.os.Build
import android.view.View
import android.view.Window

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

class WindowSystemBarsController(
    private val view: View,
    private val window: Window?,
) : SystemBarsController {

    /**
     * Null whenever window is null; every insets-based setter below relies on safe calls to skip
     * work in that case.
     */
    private val insetsController: WindowInsetsControllerCompat? = if (window != null) {
        WindowCompat.getInsetsController(window, view)
    } else {
        null
    }

    override fun applyStatusBarColor(
        color: Color,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        // This must run before the color is chosen, because the check below reads back the flag
        // this call sets.
        setLightStatusBars(darkIcons)
        window?.statusBarColor = color.let {
            if (darkIcons && insetsController?.isAppearanceLightStatusBars != true) {
                // Dark icons were requested but light status bars are not in effect,
                // so the color is adjusted instead
                transformColorForLightContent(it)
            } else {
                it
            }
        }.toArgb()
    }

    override fun applyNavigationBarColor(
        color: Color,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        // The flags are set before the color for the same reason as in applyStatusBarColor.
        setLightNavigationBars(darkIcons)
        setNavigationBarContrastEnforced(navigationBarContrastEnforced)
        window?.navigationBarColor = color.let {
            if (darkIcons && insetsController?.isAppearanceLightNavigationBars != true) {
                // Dark icons were requested but light navigation bars are not in effect,
                // so the color is adjusted instead
                transformColorForLightContent(it)
            } else {
                it
            }
        }.toArgb()
    }

    fun setNavigationBarContrastEnforced(value: Boolean) {
        // isNavigationBarContrastEnforced exists only from API 29, so on older releases this
        // request is silently dropped.
        if (Build.VERSION.SDK_INT >= 29) {
            window?.isNavigationBarContrastEnforced = value
        }
    }

    fun setLightNavigationBars(value: Boolean) {
        insetsController?.isAppearanceLightNavigationBars = value
    }

    fun setLightStatusBars(value: Boolean) {
        insetsController?.isAppearanceLightStatusBars = value
    }
}
