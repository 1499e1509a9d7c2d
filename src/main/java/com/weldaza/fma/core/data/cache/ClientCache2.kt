package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.data.cache.entities.ClientEntity2
import java.util.concurrent.ConcurrentHashMap

/** The clients' check-in ids at the studios, kept in memory by site id and client id. */
class ClientCache2 {
    private val rows = ConcurrentHashMap<Pair<String, String>, ClientEntity2>()

    fun getClientEntry(siteId: String, clientId: String): ClientEntity2? = rows[siteId to clientId]

    fun saveCheckInId(siteId: String, clientId: String, checkInId: com.weldaza.fma.core.domain.SubscriberClientCheckInId) {
        rows[siteId to clientId] = ClientEntity2(siteId, clientId, checkInId.value)
    }
}
