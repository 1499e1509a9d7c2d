package com.weldaza.fma.model

import app.site.settings.SiteSettings
import java.util.Locale

/** The locale of a studio's country, for its prices and dates. */
object LocationMBOSettings {
    /** A locale of the country [countryCode] (ISO 3166), or null when none is known. */
    @JvmStatic
    fun getLocale(countryCode: String?): Locale? =
        countryCode?.takeIf { it.isNotBlank() }?.let { code -> Locale.getAvailableLocales().firstOrNull { it.country.equals(code, true) } }

    /** The locale of the site's location, else the device's. */
    @JvmStatic
    fun getLocale(settings: SiteSettings?): Locale =
        getLocale(settings?.locationCountryCode) ?: getLocale(settings?.studioCountryCode) ?: Locale.getDefault()
}
