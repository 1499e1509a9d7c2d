package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.data.cache.entities.ClientEntity2
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** The clients' check-in ids, in memory, by site and client. */
class ClientCache2 {
    private val entries = ConcurrentHashMap<Pair<String, String>, ClientEntity2>()

    fun getClientEntry(siteId: String, clientId: String): ClientEntity2? = entries[siteId to clientId]

    fun saveCheckInId(siteId: String, clientId: String, checkInId: SubscriberClientCheckInId) {
        entries[siteId to clientId] = ClientEntity2(siteId, clientId, checkInId, System.currentTimeMillis())
    }
}

private val CLIENT_ENTRY_LIFETIME = TimeUnit.DAYS.toMillis(1)

/** A cached entry: none yet, not usable once a day old, or usable. */
fun ClientEntity2?.toCacheResult(): CacheResult<ClientEntity2> = when {
    this == null -> CacheResult.Loading
    System.currentTimeMillis() - savedAt > CLIENT_ENTRY_LIFETIME -> CacheResult.Error
    else -> CacheResult.Success(this)
}
