package app.model

import android.os.Parcel
import android.os.Parcelable
import java.time.ZoneId

/** Where a visit was: the site, its location and master location, and the location's details. */
data class LocationInfo(
    val siteId: Int,
    val locationId: Int,
    val masterLocationId: Long,
    val name: String,
    val address: Address,
    val phoneNumber: String,
    val externalId: String,
    val timeZoneId: ZoneId,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(siteId)
        out.writeInt(locationId)
        out.writeLong(masterLocationId)
        out.writeString(name)
        with(address) { listOf(line1, line2, city, state, postalCode).forEach(out::writeString) }
        out.writeString(phoneNumber)
        out.writeString(externalId)
        out.writeString(timeZoneId.id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocationInfo> {
            override fun createFromParcel(parcel: Parcel) = LocationInfo(
                parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readString()!!,
                Address(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!),
                parcel.readString()!!, parcel.readString()!!, ZoneId.of(parcel.readString()!!),
            )

            override fun newArray(size: Int) = arrayOfNulls<LocationInfo>(size)
        }
    }
}
