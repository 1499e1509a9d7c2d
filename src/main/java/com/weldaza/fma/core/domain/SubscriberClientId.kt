package com.weldaza.fma.core.domain

/**
 * The id of a client at a subscriber (site).
 */
data class SubscriberClientId(val value: String)
