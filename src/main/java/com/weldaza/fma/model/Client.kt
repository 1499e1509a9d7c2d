/*
 * Holds one site client as nullable, mutable fields filled by the SOAP layer, and carries it
 * between Android components by writing the whole object into a Parcel as one Java-serialized
 * value. writeToParcel and CREATOR are a matched pair: whatever one writes, the other reads back
 * with readSerializable and a cast. Every field's value must therefore be serializable too.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import java.io.Serializable
import java.util.Date

/**
 * A client (member) of a site in the legacy SOAP API: [id] is the site's client id, [uniqueId] the subscriber's.
 * [action] and [messages] are the server's answer when the client was booked or saved. Parcelled by hand:
 * [ClassSchedule] reads it through [CREATOR].
 */
class Client(
    var id: SubscriberClientCheckInId? = null,
    var uniqueId: SubscriberClientId? = null,
    var gender: String? = null,
    var firstName: String? = null,
    var middleName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var addressLine1: String? = null,
    var birthDate: Date? = null,
    var city: String? = null,
    var state: String? = null,
    var postalCode: String? = null,
    var country: String? = null,
    var mobilePhone: String? = null,
    var emailOptIn: String? = null,
    var homePhone: String? = null,
    var workPhone: String? = null,
    var referredBy: String? = null,
    var emergencyContactInfoName: String? = null,
    var emergencyContactInfoPhone: String? = null,
    var emergencyContactInfoRelationship: String? = null,
    var emergencyContactInfoEmail: String? = null,
    var homeLocation: Location? = null,
    var clientCreditCard: ClientCreditCard? = null,
    var messages: List<String>? = null,
    var action: String? = null,
    var username: String? = null,
    var password: String? = null,
    var addressLine2: String? = null,
    var liabilityRelease: Boolean? = null,
    var photoURL: String? = null,
    var accountBalance: Double? = null,
    var inactive: Boolean? = null,
    var isProspect: Boolean? = null,
) : Parcelable, Serializable {

    /**
     * True only for the exact, case-sensitive string "Failed"; a null action or "failed" gives
     * false.
     */
    val isActionFailed: Boolean
        get() = action == "Failed"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        // @JvmField makes CREATOR a static field, which is where Android looks for a Parcelable's
        // creator.
        @JvmField
        val CREATOR = object : Parcelable.Creator<Client> {
            // The cast throws if the parcel holds something other than a Client at this position.
            override fun createFromParcel(source: Parcel): Client = source.readSerializable() as Client
            override fun newArray(size: Int): Array<Client?> = arrayOfNulls(size)
        }
    }
}
