/*
 * Carries session type, staff, optional location, time window and notes for a booking.
 */
package param

import java.util.Date

data class BookAppointmentParam(
    val sessionTypeId: String,
    val staffId: String,
    val locationId: String?,
    val startTime: Date,
    val endTime: Date,
    val notes: String,
)
