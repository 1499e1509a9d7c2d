package request

import app.model.SiteId

/** Which business link of the selected user to get: at [siteId] (else the selected studio's site). */
data class BusinessLinkParams(val siteId: SiteId? = null, val forceAtHome: Boolean = false, val shouldRefresh: Boolean = false)
