package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The id of a client at a subscriber (site).
 */
@Parcelize
data class SubscriberClientId(val value: String) : Parcelable
