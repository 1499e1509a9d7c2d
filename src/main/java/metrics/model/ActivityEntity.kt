/*
 * Holds an activity type's name and optional id and writes them into an Android Parcel by hand.
 * createFromParcel must read in the same order as writeToParcel writes: the name, then the
 * presence flag, then the id.
 */
package metrics.model

import android.os.Parcel
import android.os.Parcelable

data class ActivityEntity(

	val activityTypeName: String?,
	val activityTypeId: Int?
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(activityTypeName)
		// 0 marks a missing id; otherwise 1 is followed by the id
		if (activityTypeId == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(activityTypeId)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ActivityEntity> {
		override fun createFromParcel(parcel: Parcel): ActivityEntity {
			return parcel.run {
				// Kotlin evaluates the arguments left to right, so readString runs before the flag
				// is read.
				ActivityEntity(
						readString(),
						if (readInt() == 0) null else readInt()
				)
			}
		}

		override fun newArray(size: Int): Array<ActivityEntity?> {
			return arrayOfNulls(size)
		}

	}

}
