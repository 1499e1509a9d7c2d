package params

/**
 * Params for updating a site.
 *
 * @param siteId The ID of the site to update.
 * @param forceUpdate Whether to force an update.
 */
class SiteUpdateParam(
    val siteId: Long,
    val forceUpdate: Boolean,
)
