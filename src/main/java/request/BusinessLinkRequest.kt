package request

import app.model.SiteId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/** The business link of the identity user [profileId] at [siteId] (else the selected studio's site). */
data class BusinessLinkRequest(val profileId: IdentityUserId, val siteId: SiteId?, val forceAtHome: Boolean = false)
