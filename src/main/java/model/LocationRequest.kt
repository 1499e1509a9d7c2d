package model

/**
 * Asks for a site's master location: the one whose site location id is [siteLocationId], or the site's only one.
 */
data class LocationRequest(
    val siteId: Int,
    val siteLocationId: Int,
)
