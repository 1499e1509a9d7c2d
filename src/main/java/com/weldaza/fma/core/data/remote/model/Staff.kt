/*
 * Models a staff member that Gson builds from JSON and that Android components pass around as a
 * Parcelable. Each field is read from its primary key or from any listed alternate spelling, so
 * payloads with different casing fill the same property. CREATOR hands incoming parcels to the
 * private constructor, which must read the fields in exactly the order that writeToParcel writes
 * them.
 */
package com.weldaza.fma.core.data.remote.model

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class Staff(
    @SerializedName("Id", alternate = ["ID", "id"])
    val id: Long? = null,
    @SerializedName("FirstName", alternate = ["firstName"])
    val firstName: String? = null,
    @SerializedName("LastName", alternate = ["lastName"])
    val lastName: String? = null,
    @SerializedName("ImageUrl", alternate = ["ImageURL", "imageUrl"])
    val imageUrl: String? = null,
    @SerializedName("Bio", alternate = ["bio"])
    val bio: String? = null,
    @SerializedName("Email") val email: String? = null,
    @SerializedName("Phone") val phone: String? = null,
    @SerializedName("Gender") val gender: String? = null,
    @SerializedName("isAssistant") val isAssistant: Boolean? = false,
    @SerializedName("ReservationStaff") val isReservationStaff: Boolean? = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Staff> {
            override fun createFromParcel(parcel: Parcel) = Staff(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Staff?>(size)
        }
    }

    override fun describeContents() = 0

    // Nullable values are preceded by a 0/1 flag telling whether a value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An id of 42 writes 1 then 42, while a null id writes only 0, so the reader calls
        // readLong only after seeing the flag 1.
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeLong(
            id
        )
        }
        // The strings go in without a flag, because writeString itself accepts null.
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(imageUrl)
        parcel.writeString(bio)
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(gender)
        // Each nullable Boolean takes two ints: the presence flag, then 1 for true or 0 for false.
        // So false writes 1,0 and null writes only 0.
        if (isAssistant == null) parcel.writeInt(
            0
        ) else {
            parcel.writeInt(1); parcel.writeInt(
            if (isAssistant) 1 else 0
        )
        }
        if (isReservationStaff == null) parcel.writeInt(
            0
        ) else {
            parcel.writeInt(1); parcel.writeInt(
            if (isReservationStaff) 1 else 0
        )
        }
    }

    /**
     * Each flag of 0 yields null and reads nothing more, which keeps later reads aligned with what
     * writeToParcel wrote.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )
}
