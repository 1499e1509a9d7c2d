/*
 * Converts a Connect API visit into the app's appointment visit. A missing visit id becomes zero,
 * and missing nested parts become null.
 */
package mapper

import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.core.data.remote.model.Visit
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import com.weldaza.fma.model.Visit as AppointmentVisit

/** The Connect API's visit of an appointment as the app's [AppointmentVisit]. */
object GetAppointmentMapper {
    fun map(visit: Visit): AppointmentVisit {
        val details = visit.appointmentDetails
        // Staff names join the first and last name with a space and skip a null part, so a staff
        // member with only a last name shows just that name.
        return AppointmentVisit(
            id = visit.siteVisitId ?: 0,
            staff = visit.staff?.let { Staff(it.id, listOfNotNull(it.firstName, it.lastName).joinToString(" ")) },
            sessionType = details?.let { SessionType(it.appointmentTypeId, visit.name) },
            location = visit.location?.let { Location(id = it.siteLocationId, name = it.locationName, siteId = it.siteId) },
            startDateTimeString = visit.startTimeValue,
            endDateTimeString = visit.endTimeValue,
            notes = details?.notes,
            cancelStatus = when {
                // The checks run in order. With no details, or details that are not cancellable,
                // the visit can't be cancelled. Late cancellation wins over early when both hold,
                // and when neither holds the visit is not cancellable.
                details == null || details.isNotCancellable() -> VisitCancelStatus.NOT_CANCELLABLE
                details.isLateCancellable() -> VisitCancelStatus.CANCELLABLE_LATE
                details.isEarlyCancellable() -> VisitCancelStatus.CANCELLABLE
                else -> VisitCancelStatus.NOT_CANCELLABLE
            },
        )
    }
}
