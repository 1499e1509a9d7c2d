/*
 * Looks up the selected user's business link and returns it paired with that user's identity info.
 * It returns null only when no selected identity info exists.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import app.model.UseCase
import request.BusinessLinkParams
import request.BusinessLinkRequest

class GetSelectedUserBusinessLink(
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val getUserBusinessLink: GetUserBusinessLink
) : UseCase<BusinessLinkParams?, UserBusinessLinkResult?> {
    override suspend fun invoke(param: BusinessLinkParams?): UserBusinessLinkResult? {
        val userRelatedProfileInfo = getSelectedUserIdentityInfo() ?: return null
        // Null params give a null siteId, which GetUserBusinessLink replaces with the selected
        // gym's site, and forceAtHome false.
        val request = BusinessLinkRequest(
            profileId = userRelatedProfileInfo.identityUserId,
            siteId = param?.siteId,
            forceAtHome = param?.forceAtHome == true
        )

        val userBusinessLink = getUserBusinessLink(request)

        return UserBusinessLinkResult(userRelatedProfileInfo, userBusinessLink)
    }
}
