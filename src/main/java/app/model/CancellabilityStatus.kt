package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whether a booked visit may still be cancelled: freely, as a late cancel, or no more. */
@Parcelize
enum class CancellabilityStatus : Parcelable { EarlyCancellable, LateCancellable, NotCancellable }
