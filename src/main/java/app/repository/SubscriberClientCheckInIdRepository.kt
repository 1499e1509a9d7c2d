package app.repository

import app.model.SiteId
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId

/** The ids the studios check their clients in with. */
interface SubscriberClientCheckInIdRepository {
    suspend fun getSubscriberClientCheckInId(
        clientId: SubscriberClientId,
        siteId: SiteId,
        source: ClientSource?,
    ): SubscriberClientCheckInId?
}
