/*
 * Carries the appointment id to cancel, with the site id optional.
 */
package params2

public data class CancelAppointmentParam(
    val appointmentId: Long,
    val siteId: String? = null,
)
