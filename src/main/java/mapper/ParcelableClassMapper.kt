package mapper

import android.os.Parcelable
import app.model.ClassEntity
import kotlinx.parcelize.Parcelize

/** A class (or enrollment) handed to the pricing screens: which class, at which site, and its name. */
@Parcelize
data class ParcelableClass(
    val classInstanceId: Long,
    val siteId: Int,
    val programId: Long,
    val name: String,
    val isEnrollment: Boolean,
) : Parcelable

fun toParcelableClass(classEntity: ClassEntity, isEnrollment: Boolean): Parcelable =
    ParcelableClass(classEntity.id, classEntity.location.siteId, classEntity.programId, classEntity.name, isEnrollment)
