package com.weldaza.fma.core.data

import app.model.SiteId
import app.repository.ClientCreditCardRepository
import app.repository.ClientSource
import app.requests.GetClientsRequest
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.model.ClientCreditCard
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The card the client keeps on file at the selected site (the SOAP client service), kept in memory until a
 * refresh; an empty card when they keep none.
 */
class ClientCreditCardRepositoryImpl : ClientCreditCardRepository {
    private val cache = ConcurrentHashMap<Pair<SubscriberClientId, SiteId>, ClientCreditCard>()

    override suspend fun getCreditCard(clientId: SubscriberClientId, siteId: SiteId, source: ClientSource?): ClientCreditCard {
        if (source == null || source == ClientSource.Cache) cache[clientId to siteId]?.let { return it }
        val card = suspendCancellableCoroutine { continuation ->
            GetClientsRequest({ continuation.resumeWithException(it) },
                { continuation.resume(it.client?.clientCreditCard ?: ClientCreditCard()) }, true, clientId.value).execute()
        }
        cache[clientId to siteId] = card
        return card
    }
}
