/*
 * Looks up the business link between an identity user and a site.
 */
package com.weldaza.fma.core.data

import app.model.SiteId
import app.repository.ClientSource
import com.mindbodyonline.android.api.identity.BusinessLinksApi
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.BusinessLink
import repository.UserBusinessLinkRepository

class UserBusinessLinkRepositoryImpl(private val api: BusinessLinksApi) : UserBusinessLinkRepository {
    /**
     * Only the first link the API returns is used; an empty answer gives null.
     */
    override suspend fun getBusinessLink(userId: IdentityUserId, siteId: SiteId, clientSource: ClientSource?) =
        api.getBusinessLinks(userId.value, siteId.value).firstOrNull()
            ?.let { BusinessLink(it.id, it.clientId, SiteId(it.siteId)) }
}
