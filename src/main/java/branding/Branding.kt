package branding

import android.content.Context
import android.util.TypedValue
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

/** The custom tab in the app's colours (its theme's primary colour for the toolbar). */
fun CustomTabsIntent.Builder.branded(context: Context): CustomTabsIntent.Builder {
    val color = TypedValue()
    if (context.theme.resolveAttribute(android.R.attr.colorPrimary, color, true)) {
        setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(color.data).build())
    }
    return this
}
