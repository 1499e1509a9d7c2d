package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An appointment visit's details: its visit (the key of its review) and whether it may still be cancelled. */
@Parcelize
data class AppointmentVisitDetails(val visitId: Long, val cancellabilityStatus: CancellabilityStatus) : Parcelable
