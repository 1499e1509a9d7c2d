package com.weldaza.fma.core.data.remote.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Represents a user's position on a waitlist.
 *
 * @property id Unique waitlist entry identifier.
 * @property position Current position in the waitlist.
 */
@Parcelize
data class Waitlisting(
    @SerializedName(value = "WaitlistId", alternate = ["waitlistId"])
    val id: Long,

    @SerializedName(value = "WaitlistPosition", alternate = ["waitlistPosition"])
    val position: Int,
) : Parcelable
