/*
 * Holds a staff member's id, names and picture link, parcelled by hand in a fixed field order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/** A staff member as lists and filters show them: name and picture. */
data class StaffInfo(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val imageUrl: String?,
) : Parcelable {
    /**
     * Joins the non-blank name parts with one space: "Jo" and " " gives "Jo", and two blanks give
     * "".
     */
    val name: String get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<StaffInfo> {
        /**
         * Read in write order; null names become empty strings, while imageUrl may stay null.
         */
        override fun createFromParcel(parcel: Parcel): StaffInfo =
            StaffInfo(parcel.readLong(), parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString())

        override fun newArray(size: Int): Array<StaffInfo?> = arrayOfNulls(size)
    }
}
