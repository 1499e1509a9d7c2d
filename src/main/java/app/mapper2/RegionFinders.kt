package app.mapper2

import app.model.AutoCompleteItem
import app.model.CountryEntity
import java.util.Locale

/** The country with the ISO code [code] (any case). */
fun List<CountryEntity>.findCountryByCode(code: String?): CountryEntity? =
    code?.takeIf { it.isNotBlank() }?.let { firstOrNull { country -> country.code.equals(it, ignoreCase = true) } }

/** The country of [locale]. */
fun List<CountryEntity>.findCountryByLocale(locale: Locale): CountryEntity? = findCountryByCode(locale.country)

/** The item named [name], or with [name] as its code (any case). */
fun List<AutoCompleteItem>.findAutoCompleteItem(name: String): AutoCompleteItem? =
    firstOrNull { it.name.equals(name, ignoreCase = true) || it.code.equals(name, ignoreCase = true) }
