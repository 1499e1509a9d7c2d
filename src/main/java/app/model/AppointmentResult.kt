package app.model

import com.weldaza.fma.model.Visit

/**
 * The outcome of reading a booked appointment.
 */
sealed class AppointmentResult {
    class Success(val visit: Visit) : AppointmentResult()

    object NotFound : AppointmentResult()

    class Failure(val message: String?) : AppointmentResult()
}
