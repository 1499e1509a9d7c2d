/*
 * Immutable, parcelable record of a staff member's name, contact and role flags; optional fields
 * default to null, sortOrder to zero and every flag to false.
 */
package app.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary constructor's properties, so only those
 * travel through a Parcel.
 */
@Parcelize
data class StaffEntity(
    val id: Long,
    val name: String,
    val firstName: String,
    val lastName: String,
    val email: String? = null,
    val imageUrl: String? = null,
    val gender: String? = null,
    val bio: String? = null,
    val sortOrder: Int = 0,
    val isAssistant: Boolean = false,
    val isReservationStaff: Boolean = false,
    val isAppointmentStaff: Boolean = false,
) : Parcelable
