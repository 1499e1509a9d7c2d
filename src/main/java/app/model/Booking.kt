package app.model

import com.weldaza.fma.model.Appointment

/**
 * The outcome of booking an appointment.
 */
sealed class Booking {
    /** Booked (or requested, where the site only takes requests). */
    class Booked(val appointment: Appointment) : Booking()

    /** The user holds no pricing option that pays for it. */
    object PaymentRequired : Booking()

    /** The time is no longer free. */
    object InvalidTime : Booking()

    class Failure(val message: String) : Booking()
}
