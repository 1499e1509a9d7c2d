/*
 * Holds a numeric status id and an optional text label, read from JSON under either casing of each
 * key. It is parceled as an int followed by a nullable string. The companion constants name id
 * values 0 through 20, but this class never checks id against them.
 */
package com.weldaza.fma.core.data.remote.model

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class Status(
    @SerializedName("id", alternate = ["ID", "Id"])
    val id: Int,
    @SerializedName("status", alternate = ["Status"])
    val status: String?
) : Parcelable {

    companion object {
        /**
         * Each constant is compared against id elsewhere, so changing a value changes which status
         * it matches.
         */
        const val ERROR = 0
        const val BOOKABLE = 1
        const val BOOKED = 2
        const val BOOKED_AT_THIS_TIME = 3
        const val OUTSIDE_BOOKING_WINDOW = 4
        const val ONLINE_CAPACITY_FULL = 5
        const val WAITLISTABLE = 6
        const val OVERLAPPING_WAITLIST_RESTRICTION = 7
        const val PAYMENT_REQUIRED = 8
        const val UNAVAILABLE = 9
        const val PREREQUISITES_NOT_MET = 10
        const val NO_ONLINE_BOOKING = 11
        const val CANNOT_CANCEL = 12
        const val ON_WAITLIST = 13
        const val LATE_CANCELABLE = 14
        const val LATE_CANCELLED = 15
        const val SIGNED_IN = 16
        const val PAY_WAITLIST = 17
        const val POSSIBLE_CROSS_REGION_PAYMENT = 18
        const val CLASS_FULL = 19
        const val POSSIBLE_CROSS_REGION_WAITLIST = 20

        @JvmField
        val CREATOR = object : Parcelable.Creator<Status> {
            override fun createFromParcel(parcel: Parcel) = Status(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Status?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(status)
    }

    /**
     * Reads id first and then status, the same order writeToParcel uses. Swapping the order on
     * only one side would misread both fields.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString())
}
