package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * The id of a client at a subscriber (site).
 */
@Parcelize
data class SubscriberClientId(val value: String) : Parcelable, Serializable {
    companion object {
        /** The id written in [value]; null when there is none. */
        fun fromString(value: String?): SubscriberClientId? = value?.takeIf { it.isNotEmpty() }?.let(::SubscriberClientId)
    }
}
