package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A visit's details as far as they are known: none yet, a class visit's or an appointment's. */
sealed class ResultState : Parcelable {
    @Parcelize
    data object Empty : ResultState()

    @Parcelize
    data class ClassVisit(val classDetails: ClassVisitDetailsEntity) : ResultState()

    @Parcelize
    data class Appointment(val appointment: AppointmentVisitDetails) : ResultState()
}
