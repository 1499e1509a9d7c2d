/*
 * Looks up a subscriber client's check-in id by taking the client id from the params, getting a
 * site id from the selected-location use case, and passing both to the repository.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.model.SiteId
import app.model.UseCase
import params.SubscriberClientIdParams
import app.repository.SubscriberClientCheckInIdRepository

class GetSubscriberClientCheckInId(
    private val checkInIdRepository: SubscriberClientCheckInIdRepository,
    private val getSubscriberId: GetSelectedLocationSubscriberId,
) : UseCase<SubscriberClientIdParams, SubscriberClientCheckInId?> {
    override suspend operator fun invoke(param: SubscriberClientIdParams?): SubscriberClientCheckInId? {
        // Null params or a null client id returns null before the site id is fetched or the
        // repository is called.
        val subscriberId = param?.subscriberClientId ?: return null
        val siteId: SiteId = getSubscriberId.getSuspending()

        // The repository's result, including null, is returned unchanged.
        return checkInIdRepository.getSubscriberClientCheckInId(subscriberId, siteId, null)
    }
}
