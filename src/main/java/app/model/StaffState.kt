package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Who teaches a class: its own instructor, a substitute, or nobody shown. */
sealed class StaffState : Parcelable {
    @Parcelize
    data class Assigned(val staff: StaffEntity) : StaffState()

    @Parcelize
    data class Substitute(val staff: StaffEntity) : StaffState()

    @Parcelize
    data object Unassigned : StaffState()
}
