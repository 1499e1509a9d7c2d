/*
 * Both fields default, so no-argument construction means no forced refresh and no site.
 */
package param

import app.model.SiteId

data class GetSelectedUserBusinessLinkParam(
    val forceRefresh: Boolean = false,
    val siteId: SiteId? = null
)
