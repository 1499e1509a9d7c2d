/*
 * Holds one user's profile and moves it across Android Parcels by hand: writeToParcel writes each
 * field in a fixed order, and the nested creator reads them back in that same order. Adding,
 * removing or reordering a field therefore has to be done in both places at once. The companion
 * exposes the CREATOR that Android looks up and a single shared default profile.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.auth.model.UserId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import java.time.LocalDate
import kotlinx.parcelize.parcelableCreator

data class ConnectUserProfile(
    val id: UserId,
    val username: String,
    val firstName: String,
    val lastName: String,
    val address: String,
    val city: String,
    val state: String,
    val zip: String,
    val gender: String,
    val country: String,
    val marketingOptIn: Boolean,
    val mobilePhone: String,
    val profileImageUrl: String,
    val identityUserId: IdentityUserId,
    val corporationNames: List<String>,
    val birthDate: LocalDate
) : Parcelable {

    /**
     * Computed once when the object is built; as a body property it is not parcelled and not part
     * of equals, hashCode or toString, and it is recomputed after unparcelling.
     */
    val hasCorporations = corporationNames.isNotEmpty()

    /**
     * Zero means the parcelled content holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // UserId writes itself inline with no class name, so the reader must call its creator
        // directly at this same position.
        id.writeToParcel(out, flags)
        out.writeString(username)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(address)
        out.writeString(city)
        out.writeString(state)
        out.writeString(zip)
        out.writeString(gender)
        out.writeString(country)
        // True is written as 1 and false as 0, and the reader treats any non-zero int as true.
        out.writeInt(if (marketingOptIn) 1 else 0)
        out.writeString(mobilePhone)
        out.writeString(profileImageUrl)
        // Like the UserId above, this is written inline and read back through
        // IdentityUserId.CREATOR at this position.
        identityUserId.writeToParcel(out, flags)
        out.writeStringList(corporationNames)
        // LocalDate is written as a Serializable object and cast back on read, so any other type
        // here would fail that cast with ClassCastException.
        out.writeSerializable(birthDate)
    }

    internal class ConnectUserProfileCreator : Parcelable.Creator<ConnectUserProfile> {
        /**
         * Reads in exactly the write order; each !! turns a null string or list into a
         * NullPointerException rather than a partly built profile.
         */
        override fun createFromParcel(parcel: Parcel) =
            ConnectUserProfile(
                parcelableCreator<UserId>().createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                IdentityUserId.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList()!!,
                parcel.readSerializable() as LocalDate
            )

        override fun newArray(size: Int): Array<ConnectUserProfile?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConnectUserProfile> = ConnectUserProfileCreator()

        // Default profile
        private val EMPTY = ConnectUserProfile(
            UserId.zero(),
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            false,
            "",
            "",
            IdentityUserId.create(),
            listOf(),
            LocalDate.MAX
        )

        /** The profile of nobody: no user, no names. */
        fun empty(): ConnectUserProfile = EMPTY
    }
}
