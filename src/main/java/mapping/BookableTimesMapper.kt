/*
 * Copies bookable time ranges, filling each range's missing location id or name from the given
 * location, and passes the errors through unchanged.
 */
package mapping

import com.mindbodyonline.domain.AppointmentBookableTimes
import com.mindbodyonline.domain.BookableTimeRange
import com.weldaza.fma.model.Location

/** The REST API's bookable time ranges, each at [location] unless the answer names its own. */
object BookableTimesMapper {
    fun map(response: AppointmentBookableTimes, location: Location): AppointmentBookableTimes =
        AppointmentBookableTimes(
            bookableTimeRanges = response.bookableTimeRanges.map {
                // The id and the name fall back independently. For example, a range with its own
                // id but no name keeps that id and takes the given location's name.
                BookableTimeRange(
                    staffId = it.staffId,
                    staffName = it.staffName,
                    startDateTime = it.startDateTime,
                    bookableEndDateTime = it.bookableEndDateTime,
                    endDateTime = it.endDateTime,
                    locationId = it.locationId ?: location.id,
                    locationName = it.locationName ?: location.name,
                )
            },
            errors = response.errors,
        )
}
