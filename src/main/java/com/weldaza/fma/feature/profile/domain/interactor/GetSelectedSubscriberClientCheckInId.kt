/*
 * Looks up the check-in id for the currently selected subscriber client by first resolving the
 * selected client id and then passing it, wrapped in SubscriberClientIdParams, to
 * GetSubscriberClientCheckInId.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import params.SubscriberClientIdParams

class GetSelectedSubscriberClientCheckInId(
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId
) : UseCase<Unit, SubscriberClientCheckInId?> {
    override suspend fun invoke(param: Unit?): SubscriberClientCheckInId? {
        // When no client is selected, this returns null without calling the check-in lookup.
        val subscriberClientId = getSelectedSubscriberClientId() ?: return null
        val param = SubscriberClientIdParams(subscriberClientId)
        return getSubscriberClientCheckInId(param)
    }
}
