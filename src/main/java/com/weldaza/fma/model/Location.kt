/*
 * Holds one site location as nullable, mutable fields and parcels it the same way as Client.
 * writeToParcel puts the whole object in as one Java-serialized value, and CREATOR reads it back
 * with readSerializable and a cast, so the two must stay paired.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A location of a site in the legacy SOAP API. Parcelled by hand: [ClassSchedule] reads it through [CREATOR].
 */
class Location(
    var id: Int? = null,
    var name: String? = null,
    var siteId: Int? = null,
    var address: String? = null,
    var address2: String? = null,
    var city: String? = null,
    var stateProvCode: String? = null,
    var postalCode: String? = null,
    var phone: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var description: String? = null,
    var businessDescription: String? = null,
    var treatmentRooms: Int? = null,
    var hasClasses: Boolean? = null,
    var facilitySquareFeet: Int? = null,
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Location> {
            // The cast throws if this parcel position holds another type, so reads must mirror the
            // writes around them.
            override fun createFromParcel(source: Parcel): Location = source.readSerializable() as Location
            override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
        }
    }
}
