package com.weldaza.fma.feature.authentication.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * The id of a user at the identity server (the `sub` of the user's access token).
 */
data class IdentityUserId(val value: String) : Parcelable {

    override fun toString(): String = value

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdentityUserId> = object : Parcelable.Creator<IdentityUserId> {
            override fun createFromParcel(parcel: Parcel) = IdentityUserId(parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<IdentityUserId?> = arrayOfNulls(size)
        }

        fun create(): IdentityUserId = IdentityUserId("")

        /** [id], or the empty id when there is none. */
        fun asCore(id: IdentityUserId?): IdentityUserId = id ?: create()
    }
}
