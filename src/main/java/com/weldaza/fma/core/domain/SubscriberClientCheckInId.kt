package com.weldaza.fma.core.domain

import java.io.Serializable

/**
 * The id a site's staff use to check a client in; written out as its [value].
 */
data class SubscriberClientCheckInId(val value: String) : Serializable {
    override fun toString(): String = value

    companion object {
        /** The id written in [value]; null when there is none. */
        fun fromString(value: String?): SubscriberClientCheckInId? =
            value?.takeIf { it.isNotEmpty() }?.let(::SubscriberClientCheckInId)
    }
}
