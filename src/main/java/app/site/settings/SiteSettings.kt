/*
 * Holds one site's settings as a read-only value; since it is a data class, two instances with the
 * same field values compare equal and share a hash code.
 */
package app.site.settings

data class SiteSettings(
    val siteId: String,
    val studioLocale: String,
    val studioCountryCode:  String,
    val useRegionCurrency:  Int,
    val locationCountryCode: String,
    val apptRequestsOnly: Boolean,
    val apptStartByBookTime: Boolean,
    val substituteInRed: Boolean,
    val clientDocumentsEnabled: Boolean,
    val allowNewClientsToCreateAccounts: Boolean,
    val classSignInWindowMin: Int,
    val classSelfSignInLookAheadMin: Int
)
