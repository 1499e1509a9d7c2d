package app.repository

import app.model.SiteId
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.model.ClientCreditCard

/** The card a client keeps on file at a site. */
interface ClientCreditCardRepository {
    suspend fun getCreditCard(clientId: SubscriberClientId, siteId: SiteId, source: ClientSource?): ClientCreditCard
}
