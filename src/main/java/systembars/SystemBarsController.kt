/*
 * Defines how callers set the status and navigation bar colors. Each call also passes a dark-icon
 * request and a color transform that an implementation may apply.
 */
package systembars

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
interface SystemBarsController {

    fun applyStatusBarColor(
        color: Color,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color,
    )

    fun applyNavigationBarColor(
        color: Color,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color,
    )
}
