package com.weldaza.fma.core.functional

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.browser.customtabs.CustomTabsIntent
import com.weldaza.infinitefitnesspeninsula.R
import customtabs.applyCustomTabStyle

/**
 * A utility class for creating CustomTabsIntents branded with the given theme.
 * 
 * Example usage:
 * ```kotlin
 * val factory = CustomTabsIntentFactory(context)
 * val intent = factory {
 *     setShowTitle(true)
 * }
 * intent.launchUrl(context, Uri.parse("https://example.com"))
 * ```
 */
class CustomTabsIntentFactory(
    appContext: Context,
    @StyleRes themeResId: Int = R.style.FitnessBmaTheme
) {
    private val context = ContextThemeWrapper(appContext, themeResId)

    /**
     * Creates a [CustomTabsIntent] with the app's branding applied.
     * 
     * @param builder Optional block to customize the [CustomTabsIntent.Builder] after
     * the branding has been applied and before [CustomTabsIntent.Builder.build] is called.
     * @return A configured [CustomTabsIntent] ready to launch
     */
    operator fun invoke(
        builder: CustomTabsIntent.Builder.() -> Unit = {}
    ): CustomTabsIntent = CustomTabsIntent.Builder()
        .applyCustomTabStyle(context)
        .apply(builder)
        .build()
}
