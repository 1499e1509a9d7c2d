package com.weldaza.fma.core.data.cache.entities

import com.weldaza.fma.core.domain.SubscriberClientCheckInId

/** A client's check-in id at a site, as cached at [savedAt] (epoch milliseconds). */
data class ClientEntity2(
    val siteId: String,
    val clientId: String,
    val checkInId: SubscriberClientCheckInId,
    val savedAt: Long,
)
