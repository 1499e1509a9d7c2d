package com.weldaza.fma.core.domain

import java.io.Serializable

/**
 * The id a site's staff use to check a client in; written out as its [value].
 */
data class SubscriberClientCheckInId(val value: String) : Serializable {
    override fun toString(): String = value

    /** The client's id at the site, as the progress-tracking API takes it. */
    val clientId: String get() = value

    companion object {
        /** The id written in [value]; null when there is none. */
        fun fromString(value: String?): SubscriberClientCheckInId? =
            value?.takeIf { it.isNotEmpty() }?.let(::SubscriberClientCheckInId)

        /** The id, or an empty one when the user has none. */
        fun parse(id: SubscriberClientCheckInId?): SubscriberClientCheckInId = id ?: SubscriberClientCheckInId("")
    }
}
