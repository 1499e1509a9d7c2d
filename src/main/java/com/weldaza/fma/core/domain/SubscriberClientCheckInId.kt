package com.weldaza.fma.core.domain

/**
 * The id a site's staff use to check a client in; written out as its [value].
 */
data class SubscriberClientCheckInId(val value: String) {
    override fun toString(): String = value
}
