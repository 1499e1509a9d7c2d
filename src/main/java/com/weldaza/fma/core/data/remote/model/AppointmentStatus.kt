package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the status of an appointment, containing both a numeric code
 * and a string representation.
 *
 * @property statusCodeId The numeric identifier for the appointment status. Can be null if the code is not available.
 * @property status A string describing the status. Can be null.
 */
data class AppointmentStatus(
    @SerializedName(value = "AppointmentStatusCode")
    val statusCodeId: Int? = null,
    @SerializedName(value = "AppointmentStatus", alternate = ["appointmentStatus"])
    val status: String? = null
) {
    /**
     * The cancellability checks in AppointmentDetails compare only the string constants against
     * status and never consult the Int codes. A status with only statusCodeId set fails all three
     * checks.
     */
    companion object {
        const val EARLY_CANCELLABLE_STATUS = "EarlyCancellable"
        const val EARLY_CANCELLABLE = 6
        const val LATE_CANCELLABLE = 7
        const val LATE_CANCELLABLE_STATUS = "LateCancellable"
        const val NOT_CANCELLABLE = 8
        const val NOT_CANCELLABLE_STATUS = "NotCancellable"
        const val ARRIVED = 2
        const val BOOKED = 5
        const val CANCELLED = 0
        const val COMPLETED = 3
        const val CONFIRMED = 4
        const val MISSED = 1
        const val REQUESTED = 9
        const val UNKNOWN = -1
    }
}
