/*
 * A gym location read from JSON and passed between Android components as a Parcelable or
 * Serializable. The parcel constructor and writeToParcel must read and write the same fields in
 * the same order. Each nullable number is written as a 0 or 1 presence flag, followed by the value
 * only when it is present. The location id arrives as a string and is exposed as a parsed Int on
 * demand.
 */
package com.weldaza.fma.core.data.remote.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class Gym(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("studio") val studio: String?,
    @SerializedName("site_id") val studioId: Int?,
    @SerializedName("location_id") val locationIdString: String?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    var isFavorite: Boolean = false
) : Serializable, Parcelable {

    /**
     * Parsed again on each access: "42" gives 42, while a null, empty, non-numeric or out-of-range
     * string such as "abc" makes parseInt throw NumberFormatException, and the getter returns
     * null.
     */
    val locationId: Int?
        get() {
            try {
                return Integer.parseInt(locationIdString)
            }
            catch (nfe: NumberFormatException) {
                return null
            }
        }

    /**
     * Each inline if reads the presence flag first, so a flag of 0 consumes only that one int and
     * leaves the next field's data in place.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(country)
        out.writeString(state)
        out.writeString(city)
        out.writeString(address)
        out.writeString(studio)
        if (studioId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(studioId)
        }
        out.writeString(locationIdString)
        if (latitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(latitude)
        }
        if (longitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(longitude)
        }
        // isFavorite is not nullable, so it is stored as a plain 1 or 0 with no presence flag.
        out.writeInt(if (isFavorite) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gym> {
        override fun createFromParcel(parcel: Parcel): Gym {
            return Gym(parcel)
        }

        override fun newArray(size: Int): Array<Gym?> {
            return arrayOfNulls(size)
        }
    }
}
