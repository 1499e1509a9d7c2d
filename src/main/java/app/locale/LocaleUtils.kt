/*
 * Locale helpers. parseLocale turns a language_REGION tag into a Locale and falls back to the
 * system's primary locale when the input is null or empty.
 */
package app.locale

import android.content.res.Resources
import android.os.Build
import java.util.Locale

/**
 * Collection of Extension Functions specific to Locale Operations
 */
object LocaleUtils {
    /**
     * Falls back to the JVM default locale, which is not necessarily the system configuration
     * locale that parseLocale uses.
     */
    fun Locale?.orDefault() = this ?: Locale.getDefault()

    /**
     * Only the six listed tags keep their region. Any other string becomes the whole language, so
     * "es" gives Locale("es"), but "en_US" produces a locale with no region.
     */
    fun String?.parseLocale(): Locale = when {
        this.isNullOrEmpty() -> getDefaultLocale()
        else -> when (this) {
            "fr_CA" -> Locale.CANADA_FRENCH
            "sl_SI" -> Locale("sl", "SI")
            "zh_CN" -> Locale.SIMPLIFIED_CHINESE
            "zh_TW" -> Locale.TRADITIONAL_CHINESE
            "de_CH" -> Locale("de", "CH")
            "pt_BR" -> Locale("pt", "BR")
            else -> Locale(this)
        }
    }

    /**
     * Reads the device-wide system configuration rather than the app's own. On API 24 and later it
     * takes the first entry of the locale list.
     */
    private fun getDefaultLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            Resources.getSystem().configuration.locale
        }
    }
}
