/*
 * Gets a business link from the repository for a request's profile. The site comes from the
 * selected gym when the request has none. The remote client source is chosen only when home is
 * forced.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.familyaccounts.domain.BusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import app.model.SiteId
import app.model.UseCase
import app.repository.ClientSource
import repository.UserBusinessLinkRepository
import request.BusinessLinkRequest

class GetUserBusinessLink(
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val userBusinessLinkRepository: UserBusinessLinkRepository,
) : UseCase<BusinessLinkRequest?, BusinessLink?> {
    override suspend fun invoke(param: BusinessLinkRequest?): BusinessLink? {
        // A null request or a null profileId returns null before any gym or repository lookup.
        val userId = param?.profileId ?: return null
        // Without a site in the request, the selected gym's site is used
        val siteId = param.siteId
            ?: SiteId(getSelectedGymInfo().siteId.toString())
        val clientSource = if (param.forceAtHome) ClientSource.Remote else null
        return userBusinessLinkRepository.getBusinessLink(userId, siteId, clientSource)
    }
}
