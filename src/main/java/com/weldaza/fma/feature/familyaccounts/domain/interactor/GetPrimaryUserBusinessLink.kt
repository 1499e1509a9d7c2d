/*
 * Looks up the primary user's business link. It reads that user's identity info and builds a
 * request from its identity user id and the selected location's subscriber id. It then pairs the
 * link from GetUserBusinessLink with that identity info.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import app.model.UseCase
import request.BusinessLinkRequest

class GetPrimaryUserBusinessLink(
    private val getUserBusinessLink: GetUserBusinessLink,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) : UseCase<Unit, UserBusinessLinkResult?> {
    override suspend fun invoke(param: Unit?): UserBusinessLinkResult? {
        // Without primary identity info, no request is made and null is returned. A null link from
        // the lookup still yields a result.
        val userRelatedProfileInfo = getPrimaryUserIdentityInfo() ?: return null
        val profileId = userRelatedProfileInfo.identityUserId

        val request = BusinessLinkRequest(profileId, getSelectedLocationSubscriberId.getSuspending())

        val userBusinessLink = getUserBusinessLink(request)
        return UserBusinessLinkResult(userRelatedProfileInfo, userBusinessLink)
    }
}
