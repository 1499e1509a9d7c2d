package com.weldaza.fma.core.data.cache.entities

/** A client of a site and the id the site checks them in with. */
data class ClientEntity2(val siteId: String, val clientId: String, val checkInId: String)
