package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Each key accepts both the PascalCase and camelCase spelling, so either response casing fills the
 * same field.
 */
data class AppointmentDetails(
    @SerializedName(value = "AppointmentTypeId", alternate = ["appointmentTypeId"])
    val appointmentTypeId: Int,
    @SerializedName(value = "VisitDataId", alternate = ["visitDataId"])
    val visitDataId: Long? = null,
    @SerializedName(value = "TypeGroup", alternate = ["typeGroup"])
    val typeGroup: Int,
    @SerializedName(value = "Statuses", alternate = ["statuses"])
    val statuses: List<AppointmentStatus>? = null,
    @SerializedName(value = "Notes", alternate = ["notes"])
    val notes: String? = null,
) {
    /**
     * Checks if the [AppointmentDetails] object is marked as "Early Cancellable".
     *
     * This function iterates through the list of [statuses] associated with this appointment
     * and returns `true` if any of these statuses are equal to [AppointmentStatus.EARLY_CANCELLABLE_STATUS].
     * If the [statuses] list is null or does not contain an early cancellable status, it returns `false`.
     *
     * @return `true` if the appointment is marked as early cancellable, `false` otherwise.
     */
    fun isEarlyCancellable(): Boolean {
        var result = false
        // A null or empty statuses list yields false. The match is an exact, case-sensitive
        // comparison on status, never on statusCodeId.
        statuses?.let {
            if (it.isNotEmpty()) {
                // The loop does not stop at the first match, and result only ever changes from
                // false to true.
                statuses.forEach { status ->
                    if (status.status == AppointmentStatus.EARLY_CANCELLABLE_STATUS) {
                        result = true
                    }
                }
            }
        }
        return result
    }

    /**
     * Checks if the appointment is late cancellable based on its statuses.
     *
     * This function iterates through the list of [statuses] associated with this appointment.
     * If any of the statuses match [AppointmentStatus.LATE_CANCELLABLE_STATUS], it returns `true`.
     *
     * @return `true` if the appointment is late cancellable, `false` otherwise.
     */
    fun isLateCancellable(): Boolean {
        var result = false
        statuses?.let {
            if (it.isNotEmpty()) {
                statuses.forEach { status ->
                    if (status.status == AppointmentStatus.LATE_CANCELLABLE_STATUS) {
                        result = true
                    }
                }
            }
        }
        return result
    }

    /**
     * This is also false when statuses is null or empty. The three checks are independent, so a
     * list holding several of these strings makes more than one true.
     */
    fun isNotCancellable(): Boolean {
        var result = false
        statuses?.let {
            if (it.isNotEmpty()) {
                statuses.forEach { status ->
                    if (status.status == AppointmentStatus.NOT_CANCELLABLE_STATUS) {
                        result = true
                    }
                }
            }
        }
        return result
    }
}
