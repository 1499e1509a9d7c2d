/*
 * Holds one visit's display data and moves it across Android Parcels. isEndingSoon and hasEnded
 * compare the visit's ClassTiming with the current clock each time they are read, so their results
 * change over time. Both are always false for unscheduled visits. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order. location is written raw, without a type
 * header, so it has to be read through LocationInfo.CREATOR rather than readParcelable.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.feature.profile.presentation.RatingState
import com.mindbodyonline.domain.ProgramType
import java.time.ZonedDateTime

/**
 * Class containing visit's data, implements parcelable
 */
data class VisitEntity(
    val programType: ProgramType,
    val name: String,
    val description: String,
    val siteVisitId: Long,
    val dateTime: ClassTiming,
    val location: LocationInfo,
    val staffState: StaffState,
    val maskStaff: Boolean,
    val details: ResultState,
    var ratingState: RatingState,
) : Parcelable {

    // True once the current time is within 60 minutes of the start (or later)
    val isEndingSoon
        get() = when (dateTime) {
            is ClassTiming.Scheduled -> ZonedDateTime.now().isAfter(dateTime.startTime.minusMinutes(60))
            is ClassTiming.Unscheduled -> false
        }

    /**
     * True only for a scheduled visit once now is after endTime; with an end of 10:00, it becomes
     * true from just after 10:00.
     */
    val hasEnded: Boolean
        get() = when (dateTime) {
            is ClassTiming.Unscheduled -> false
            is ClassTiming.Scheduled -> ZonedDateTime.now().isAfter(dateTime.endTime)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum travels by constant name, so renaming a ProgramType constant breaks the reading
        // of parcels written with the old name.
        out.writeString(programType.name)
        out.writeString(name)
        out.writeString(description)
        out.writeLong(siteVisitId)
        out.writeParcelable(dateTime, flags)
        // Writes only LocationInfo's fields, with no class header, to match the direct CREATOR
        // call in createFromParcel.
        location.writeToParcel(out, flags)
        out.writeParcelable(staffState, flags)
        out.writeInt(if (maskStaff) 1 else 0)
        out.writeParcelable(details, flags)
        out.writeParcelable(ratingState, flags)
    }

    companion object CREATOR : Parcelable.Creator<VisitEntity> {
        override fun createFromParcel(parcel: Parcel): VisitEntity {
            return VisitEntity(
                programType = ProgramType.valueOf(parcel.readString()!!),
                name = parcel.readString()!!,
                description = parcel.readString()!!,
                siteVisitId = parcel.readLong(),
                dateTime = parcel.readParcelable(VisitEntity::class.java.classLoader)!!,
                location = LocationInfo.CREATOR.createFromParcel(parcel),
                staffState = parcel.readParcelable(VisitEntity::class.java.classLoader)!!,
                maskStaff = parcel.readInt() != 0,
                details = parcel.readParcelable(VisitEntity::class.java.classLoader)!!,
                ratingState = parcel.readParcelable(VisitEntity::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<VisitEntity?> {
            return arrayOfNulls(size)
        }
    }
}
