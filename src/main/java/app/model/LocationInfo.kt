/*
 * Carries a studio location, with its time zone, and parcels it by hand: writeToParcel and
 * createFromParcel must handle the same fields in the same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import java.time.ZoneId

/** A studio location as a class or visit names it. */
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

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(siteId)
        out.writeInt(locationId)
        out.writeLong(masterLocationId)
        out.writeString(name)
        // The address is flattened into five strings in line1, line2, city, state, postalCode
        // order, the same order the Address constructor takes on read.
        listOf(address.line1, address.line2, address.city, address.state, address.postalCode).forEach(out::writeString)
        out.writeString(phoneNumber)
        out.writeString(externalId)
        // Stored as the zone's id string; a null read back becomes UTC.
        out.writeString(timeZoneId.id)
    }

    companion object CREATOR : Parcelable.Creator<LocationInfo> {
        /**
         * Null strings read back as empty, so a round trip always yields non-null fields.
         */
        override fun createFromParcel(parcel: Parcel): LocationInfo = LocationInfo(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString().orEmpty(),
            Address(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
            ),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            ZoneId.of(parcel.readString() ?: "UTC"),
        )

        override fun newArray(size: Int): Array<LocationInfo?> = arrayOfNulls(size)
    }
}

/** A street address. */
data class Address(
    val line1: String,
    val line2: String,
    val city: String,
    val state: String,
    val postalCode: String,
)
