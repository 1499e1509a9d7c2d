/*
 * Holds one class's metrics summary and writes it to, and reads it from, a Parcel by hand. A
 * Parcel is read back in sequence, so writeToParcel and createFromParcel must keep the same field
 * order and the same presence flags; a change to one needs the same change to the other.
 */
package metrics.model

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

/**
 * siteId is the only non-null field without a default.
 */
@StabilityInferred(parameters = 0)
data class Metric(
    val appointmentId: Long?,
    val externalId: String?,
    val startDateTime: String?,
    val endDateTime: String?,
    val hasMetrics: Boolean?,
    val name: String?,
    val siteId: Long,
    val metrics: MetricsEntity?,
    val activityEntity: ActivityEntity?,
    val status: String? = null,
    val modifiedDatetimeUTC: String? = null,
) : Parcelable {

    /** Whether the class has metrics to show. */
    val showViewMetricsButton: Boolean
        get() = hasMetrics == true

    companion object CREATOR : Parcelable.Creator<Metric> {
        override fun createFromParcel(parcel: Parcel): Metric {
            // Nullable Long and Boolean values are read as an int flag followed by the value,
            // matching the writes. Metrics comes back through readValue with this class's loader,
            // and activity is read only when its flag is nonzero.
            return Metric(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readLong(),
                parcel.readValue(Metric::class.java.classLoader) as MetricsEntity?,
                if (parcel.readInt() != 0) ActivityEntity.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Metric?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are written as a presence flag followed by the value
        if (appointmentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(appointmentId)
        }
        parcel.writeString(externalId)
        parcel.writeString(startDateTime)
        parcel.writeString(endDateTime)
        if (hasMetrics == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // hasMetrics is stored as 1 or 0 after its presence flag, so true, false and null
            // survive as three distinct states.
            parcel.writeInt(if (hasMetrics) 1 else 0)
        }
        parcel.writeString(name)
        parcel.writeLong(siteId)
        // writeValue records a type tag along with the value, and readValue needs that tag to
        // rebuild metrics.
        parcel.writeValue(metrics)
        if (activityEntity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The activity writes its fields inline after its flag, and ActivityEntity.CREATOR
            // reads them back.
            activityEntity.writeToParcel(parcel, flags)
        }
        parcel.writeString(status)
        parcel.writeString(modifiedDatetimeUTC)
    }
}
