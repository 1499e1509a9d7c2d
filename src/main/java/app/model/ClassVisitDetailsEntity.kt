/*
 * Carries the details of one class visit across Android Parcels. writeToParcel writes the fields
 * in a fixed order, and CREATOR.createFromParcel reads them back in exactly that order, so the two
 * must be changed together. Booleans travel as 1/0 ints. The two nullable fields use different
 * null schemes: spotReservation is written as a tagged value, and visitMetricsEntity is written as
 * a presence flag followed by its own fields.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.core.data.remote.model.Waitlisting
import com.mindbodyonline.syrenix.domain.SpotReservation
import metrics.model.Metric

data class ClassVisitDetailsEntity(
    val classId: Long,
    val classInstanceId: Long,
    val signedIn: Boolean,
    val substituteStaff: Boolean,
    val waitlisting: Waitlisting,
    val totalReviews: Int,
    val averageReviewRating: Float,
    val cancellabilityStatus: CancellabilityStatus,
    val contentFormatEntity: LivestreamInfo,
    var spotReservation: SpotReservation? = null,
    var visitMetricsEntity: Metric? = null
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(classId)
        out.writeLong(classInstanceId)
        // Written as 1 or 0; createFromParcel treats any nonzero int as true.
        out.writeInt(if (signedIn) 1 else 0)
        out.writeInt(if (substituteStaff) 1 else 0)
        out.writeParcelable(waitlisting, flags)
        out.writeInt(totalReviews)
        out.writeFloat(averageReviewRating)
        out.writeParcelable(cancellabilityStatus, flags)
        out.writeParcelable(contentFormatEntity, flags)
        // writeValue records the value's type along with it, so null is allowed here and comes
        // back from readValue as null before the cast.
        out.writeValue(spotReservation)
        // Writes 1 and then the metric's own fields, or a lone 0 when it is null; createFromParcel
        // reads this flag before calling Metric.CREATOR.
        visitMetricsEntity?.run {
            out.writeInt(1)
            this.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ClassVisitDetailsEntity> {
        override fun createFromParcel(parcel: Parcel): ClassVisitDetailsEntity {
            // The reads mirror writeToParcel one for one; a missing or reordered read shifts every
            // later field.
            return ClassVisitDetailsEntity(
                classId = parcel.readLong(),
                classInstanceId = parcel.readLong(),
                signedIn = parcel.readInt() != 0,
                substituteStaff = parcel.readInt() != 0,
                waitlisting = parcel.readParcelable(ClassVisitDetailsEntity::class.java.classLoader)!!,
                totalReviews = parcel.readInt(),
                averageReviewRating = parcel.readFloat(),
                cancellabilityStatus = parcel.readParcelable(ClassVisitDetailsEntity::class.java.classLoader)!!,
                contentFormatEntity = parcel.readParcelable(ClassVisitDetailsEntity::class.java.classLoader)!!,
                spotReservation = parcel.readValue(ClassVisitDetailsEntity::class.java.classLoader) as SpotReservation?,
                visitMetricsEntity = if (parcel.readInt() == 0) null else Metric.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Gives Parcel an array of the requested size with every slot null, to be filled when a
         * list of these is read.
         */
        override fun newArray(size: Int): Array<ClassVisitDetailsEntity?> {
            return arrayOfNulls(size)
        }
    }
}
