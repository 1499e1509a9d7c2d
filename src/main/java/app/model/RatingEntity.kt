/*
 * Holds one rating with its review text, votes, visit and the location, staff and user it belongs
 * to, and parcels it by hand. writeToParcel and RatingEntityCreator must keep the same field
 * order, because the nested LocationInfo, StaffInfo and ConnectUserProfile are written inline.
 * They are read back by calling each one's creator at the matching position.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.core.domain.ReviewTypeEntity
import java.util.Date

data class RatingEntity(
    val id: Long,
    val rating: Int,
    val reviewType: ReviewTypeEntity,
    val text: String,
    val responseState: ResponseState,
    val createdDate: Date,
    val upVotes: Int,
    val downVotes: Int,
    val locationInfo: LocationInfo,
    val staffInfo: StaffInfo,
    val connectUserInfo: ConnectUserProfile,
    val visitId: Long,
    val visitName: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeInt(rating)
        // The enum is stored by name, so the reader's valueOf throws IllegalArgumentException for
        // a name that no longer exists.
        out.writeString(reviewType.name)
        out.writeString(text)
        // writeParcelable also records the class name, which is why the reader passes a class
        // loader to find ResponseState's creator.
        out.writeParcelable(responseState, flags)
        // Date goes through Java serialization and is cast back to Date on read.
        out.writeSerializable(createdDate)
        out.writeInt(upVotes)
        out.writeInt(downVotes)
        // These three write without any header, so their layouts become part of this one, in this
        // order.
        locationInfo.writeToParcel(out, flags)
        staffInfo.writeToParcel(out, flags)
        connectUserInfo.writeToParcel(out, flags)
        out.writeLong(visitId)
        out.writeString(visitName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingEntity> = RatingEntityCreator()
    }

    internal class RatingEntityCreator : Parcelable.Creator<RatingEntity> {
        /**
         * Input not written by writeToParcel above shifts every later read and may fail at the
         * first !!, cast or valueOf that meets the wrong data.
         */
        override fun createFromParcel(parcel: Parcel) =
            RatingEntity(
                parcel.readLong(),
                parcel.readInt(),
                ReviewTypeEntity.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable(RatingEntity::class.java.classLoader)!!,
                parcel.readSerializable() as Date,
                parcel.readInt(),
                parcel.readInt(),
                LocationInfo.CREATOR.createFromParcel(parcel),
                StaffInfo.CREATOR.createFromParcel(parcel),
                ConnectUserProfile.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readString()!!
            )

        /**
         * Required by Parcelable.Creator for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<RatingEntity?> = arrayOfNulls(size)
    }
}
