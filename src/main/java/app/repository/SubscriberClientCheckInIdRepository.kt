package app.repository

import app.model.SiteId
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId

/** The check-in id a site gives its client, from the cache or the site's client record. */
interface SubscriberClientCheckInIdRepository {
    suspend fun getSubscriberClientCheckInId(
        clientId: SubscriberClientId,
        siteId: SiteId,
        source: ClientSource?,
    ): SubscriberClientCheckInId?
}
