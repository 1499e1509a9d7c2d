/*
 * Copies a REST-booked appointment into the app's appointment, building its session type and staff
 * from their ids alone.
 */
package mapper

import com.mindbodyonline.domain.apiModels.BookedAppointment
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff

/** An appointment the REST API booked as the app's [Appointment]. */
object RestAppointmentMapper {
    /**
     * No location is passed, so location takes whatever default the Appointment constructor gives
     * it.
     */
    fun map(booked: BookedAppointment): Appointment = Appointment(
        appointmentID = booked.id,
        status = booked.status,
        startDateTimeString = booked.startDateTime,
        endDateTimeString = booked.endDateTime,
        notes = booked.notes,
        sessionType = SessionType(booked.sessionTypeId),
        staff = Staff(booked.staffId),
    )
}
