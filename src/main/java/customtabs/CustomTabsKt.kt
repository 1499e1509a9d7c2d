package customtabs

import android.content.Context

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

import app.ui.util.getThemeColor

import com.weldaza.infinitefitnesspeninsula.R

/**
 * Applies the custom tab style to the [CustomTabsIntent.Builder] based on the application theme.
 */
fun CustomTabsIntent.Builder.applyCustomTabStyle(context: Context): CustomTabsIntent.Builder {
    setDefaultColorSchemeParams(
        CustomTabColorSchemeParams.Builder()
            .setToolbarColor(context.getThemeColor(R.attr.brandColor))
            .build()
    )
    setShowTitle(true)
    return this
}
