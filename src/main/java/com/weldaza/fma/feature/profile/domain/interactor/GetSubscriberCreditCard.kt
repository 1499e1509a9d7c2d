/*
 * Looks up a client's credit card for the subscriber tied to the currently selected location. The
 * subscriber id is resolved first and is then passed with the client id to the card repository.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase
import app.repository.ClientCreditCardRepository
import app.repository.ClientSource
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.model.ClientCreditCard
import params.GetSubscriberCreditCardParam

class GetSubscriberCreditCard(
    private val clientCreditCardRepository: ClientCreditCardRepository,
    private val getSubscriberId: GetSelectedLocationSubscriberId,
) : UseCase<GetSubscriberCreditCardParam, ClientCreditCard> {
    override suspend fun invoke(param: GetSubscriberCreditCardParam?): ClientCreditCard {
        // A null param fails with IllegalArgumentException before any lookup runs.
        if (param == null) throw IllegalArgumentException("Missing param")
        val subscriberId = getSubscriberId.getSuspending()
        // Only forceRefresh = true requests the Remote source; otherwise null is passed and no
        // source is requested.
        val source = if (param.forceRefresh) ClientSource.Remote else null
        return clientCreditCardRepository.getCreditCard(param.clientId, subscriberId, source)
    }
}
