package model

import app.model.Location3

/**
 * The selected studio ([location]) with its Mindbody site and the subscriber id its data is kept under.
 */
data class SiteAndLocationInfo(
    val location: Location3,
    val subscriberId: Long,
    val siteId: Long,
)
