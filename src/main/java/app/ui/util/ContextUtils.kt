/*
 * Context extensions that read values from the current theme, load tinted drawables and build a
 * context whose locale comes from the stored language preference. Theme lookups resolve an
 * attribute into a TypedValue and read its resource id or raw data.
 */
package app.ui.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.preference.PreferenceManager
import app.locale.LocaleUtils
import logging.AppLogger
import com.weldaza.infinitefitnesspeninsula.R
import java.util.Locale

/**
 * Retrieves the [Typeface] set on the theme's `android:fontFamily` attribute for
 * this context, or null if it could not be loaded.
 */
fun Context.getThemeTypeface(): Typeface? {
    return try {
        // Any exception from resolving or loading the font is caught and reported as null.
        ResourcesCompat.getFont(this, getThemeFontResId(android.R.attr.fontFamily))
    } catch (e: Exception) {
        null
    }
}

@FontRes
private fun Context.getThemeFontResId(fontAttribute: Int): Int {
    val attrs = TypedValue()
    theme.resolveAttribute(fontAttribute, attrs, true)
    return attrs.resourceId
}

/**
 * Returns null when the resource cannot be loaded; otherwise the drawable is tinted in place.
 */
fun Context.getTintedDrawable(@ColorInt color: Int, @DrawableRes drawableRes: Int): Drawable? {
    val drawable = AppCompatResources.getDrawable(this, drawableRes)
    if (drawable != null) {
        DrawableCompat.setTint(drawable, color)
    }
    return drawable
}

/**
 * This applies the in-app language stored in the preferences and returns a context
 * configured with it.
 */
fun Context.applySelectedLanguage(): Context {
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this) // getting preferences
    // Falls back to an empty string when no language is stored, leaving parseLocale to decide the
    // resulting locale.
    val selectedLanguage =
        sharedPreferences.getString(getString(R.string.preference_key_language), "")
    AppLogger.info("Language selected: %s", selectedLanguage)
    val config = Configuration()
    val selectedLocale = with(LocaleUtils) { selectedLanguage.parseLocale() }
    // This changes the process-wide default Locale, not only the returned context.
    Locale.setDefault(selectedLocale)
    // LocaleList exists from API 24; older versions set the single locale field.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        config.setLocales(android.os.LocaleList(selectedLocale))
    } else {
        config.locale = selectedLocale
    }
    return createConfigurationContext(config)
}

/**
 * Returns the resolved data; an unresolved attribute leaves the fresh TypedValue's data at 0.
 */
@ColorInt
fun Context.getThemeColor(@AttrRes colorAttribute: Int): Int {
    val attrs = TypedValue()
    theme.resolveAttribute(colorAttribute, attrs, true)
    return attrs.data
}
