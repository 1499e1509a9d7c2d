package app.model

import android.os.Parcel
import android.os.Parcelable

/** The staff member a review is about. */
data class StaffInfo(val id: Long, val firstName: String, val lastName: String, val imageUrl: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StaffInfo> {
            override fun createFromParcel(parcel: Parcel) =
                StaffInfo(parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<StaffInfo>(size)
        }
    }
}
