/*
 * Turns an app visit into an appointment or a schedule item. A staff entity the caller passes in
 * is preferred over the visit's own staff.
 */
package mapper

import app.model.StaffEntity
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Staff
import com.weldaza.fma.model.Visit

/** A booked visit as the appointment it is, as the time it takes, and whether it may be cancelled. */
object VisitMapper {
    fun toAppointment(visit: Visit, staff: StaffEntity?): Appointment = Appointment(
        appointmentID = visit.id,
        startDateTimeString = visit.startDateTimeString,
        endDateTimeString = visit.endDateTimeString,
        notes = visit.notes,
        sessionType = visit.sessionType,
        location = visit.location,
        staff = staffOf(visit, staff),
    )

    /**
     * The Long id is narrowed with toInt, which keeps only the low 32 bits of a larger value.
     */
    fun toScheduleItem(visit: Visit, staff: StaffEntity?): ScheduleItem = ScheduleItem(
        id = visit.id.toInt(),
        staff = staffOf(visit, staff),
        sessionType = visit.sessionType,
        startDateTimeString = visit.startDateTimeString,
        endDateTimeString = visit.endDateTimeString,
        location = visit.location,
    )

    fun toCancelStatus(visit: Visit): VisitCancelStatus = visit.cancelStatus

    /**
     * A given staff entity wins even when the visit has staff. The visit's staff is used only when
     * the entity is null, and when both are null the result is null.
     */
    private fun staffOf(visit: Visit, staff: StaffEntity?): Staff? =
        staff?.let { Staff(it.id, it.name) } ?: visit.staff
}
