package param

import app.model.SiteId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * Request parameters for fetching business links.
 *
 * @param userId The user identity ID, or null
 * @param siteId Target site, or null
 * @param forceRefresh If true, forces a refresh
 */
data class GetUserBusinessLinkParam(
    val userId: IdentityUserId?,
    val siteId: SiteId? = null,
    val forceRefresh: Boolean = false,
)
