/*
 * Carries the site id plus a refresh flag that defaults to false.
 */
package sitesettings

data class GetSiteSettingsParam(
    val siteId: String,
    val forceRefresh: Boolean = false
)
