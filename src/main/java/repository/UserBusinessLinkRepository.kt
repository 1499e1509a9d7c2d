package repository

import app.model.SiteId
import app.repository.ClientSource
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.BusinessLink

/** Users' business links (client records) at sites. */
interface UserBusinessLinkRepository {
    suspend fun getBusinessLink(userId: IdentityUserId, siteId: SiteId, clientSource: ClientSource?): BusinessLink?
}
