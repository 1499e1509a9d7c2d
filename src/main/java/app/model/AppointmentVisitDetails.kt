package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An appointment visit's details: its visit (the key of its review) and whether it may still be cancelled; the
 * appointment and its confirmation code where the visit's maker knows them.
 */
@Parcelize
data class AppointmentVisitDetails(
    val visitId: Long,
    val cancellabilityStatus: CancellabilityStatus,
    val appointmentId: Long = 0,
    val confirmationCode: String = "",
) : Parcelable
