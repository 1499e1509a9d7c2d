/*
 * Describes a country by numeric id, name, code and optional phone code, and renders itself
 * through the imported toDisplayString extension.
 */
package app.model

import com.weldaza.fma.feature.authentication.presentation.mapper.toDisplayString

data class CountryEntity(
    val id: Int,
    val name: String,
    val code: String,
    val phoneCode: String?
) {
    companion object {
        /**
         * Keys are lower-case words and values give the casing to use; most are unchanged, a few
         * carry inner capitals.
         */
        val WORD_CASE_OVERRIDES = mapOf(
            "of" to "of",
            "and" to "and",
            "the" to "the",
            "part" to "part",
            "former" to "former",
            "mcdonald" to "McDonald",
            "u.s." to "U.S.",
            "d'ivoire" to "d'Ivoire"
        )
    }

    /**
     * Replaces the data-class default, so string conversion yields the display form.
     */
    override fun toString(): String {
        return this.toDisplayString()
    }
}
