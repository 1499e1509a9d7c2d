package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetPrimaryUserBusinessLink
import params.SubscriberClientIdParams

/** The check-in id, at the selected studio, of the signed-in user themself (not of a family member they act for). */
class GetPrimarySubscriberClientCheckInId(
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId,
    private val getPrimaryUserBusinessLink: GetPrimaryUserBusinessLink,
) {
    suspend operator fun invoke(): SubscriberClientCheckInId? {
        val clientId = getPrimaryUserBusinessLink(Unit)?.businessLink?.clientId ?: return null
        return getSubscriberClientCheckInId(SubscriberClientIdParams(SubscriberClientId(clientId)))
    }
}
