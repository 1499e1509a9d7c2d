/*
 * Holds one class's activity summary for display and writes it to, and reads it from, an Android
 * Parcel by hand. createFromParcel must read fields in exactly the order that writeToParcel writes
 * them, so adding or moving a field means changing both together.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable
import metrics.model.ActivityEntity
import java.time.ZonedDateTime

data class ClassActivityViewState(
    val classVisitId: Long,
    val className: String,
    val classDate: String,
    val classTime: String,
    val classDuration: String,
    val miles: Double,
    val calories: Int,
    val averageBpm: Int,
    val maxBpm: Int,
    val points: Int,
    val startDateTime: ZonedDateTime? = null,
    val siteId: Long = 0,
    val activityEntity: ActivityEntity? = null,
    val averageWatts: Double,
    val maxWatts: Double,
    val classDurationDescription: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ClassActivityViewState> {
        /**
         * Every String field is read with !!, so a parcel holding a null string throws here; the
         * activity entity is read only when the int flag before it is non-zero.
         */
        override fun createFromParcel(source: Parcel): ClassActivityViewState = with(source) {
            ClassActivityViewState(
                classVisitId = readLong(),
                className = readString()!!,
                classDate = readString()!!,
                classTime = readString()!!,
                classDuration = readString()!!,
                miles = readDouble(),
                calories = readInt(),
                averageBpm = readInt(),
                maxBpm = readInt(),
                points = readInt(),
                startDateTime = readSerializable() as ZonedDateTime?,
                siteId = readLong(),
                activityEntity = if (readInt() == 0) null else ActivityEntity.CREATOR.createFromParcel(this),
                averageWatts = readDouble(),
                maxWatts = readDouble(),
                classDurationDescription = readString()!!
            )
        }

        override fun newArray(size: Int): Array<ClassActivityViewState?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(classVisitId)
        writeString(className)
        writeString(classDate)
        writeString(classTime)
        writeString(classDuration)
        writeDouble(miles)
        writeInt(calories)
        writeInt(averageBpm)
        writeInt(maxBpm)
        writeInt(points)
        // Written as Serializable, a null startDateTime reads back as null.
        writeSerializable(startDateTime)
        writeLong(siteId)
        // A flag of 1 followed by the entity's own parcel data marks a present activity, and 0
        // marks none; run yields Unit when the entity exists, so the elvis branch runs only for
        // null.
        activityEntity?.run {
            writeInt(1)
            writeToParcel(dest, flags)
        } ?: writeInt(0)
        writeDouble(averageWatts)
        writeDouble(maxWatts)
        writeString(classDurationDescription)
    }
}
