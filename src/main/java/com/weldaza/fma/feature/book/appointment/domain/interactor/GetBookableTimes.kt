/*
 * Fetches bookable appointment time ranges at the selected location. A zero site or gym id returns
 * an error state without calling the booking service. Otherwise the site id is sent as a string,
 * along with the request's session type, date window and optional staff ids.
 */
package com.weldaza.fma.feature.book.appointment.domain.interactor

import app.model.UseCase
import app.repository.BookingService
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.model.Location
import mivemex.GetStaffBookableTimeRangesParam
import state.BookableTimesState

class GetBookableTimes(
    private val appointmentRepository: BookingService,
    private val getSelectedLocation: GetSelectedLocation
) : UseCase<GetStaffBookableTimeRangesParam, BookableTimesState> {
    override suspend fun invoke(param: GetStaffBookableTimeRangesParam?): BookableTimesState {
        // A null param throws rather than returning an error state, unlike the zero-id case below.
        if (param == null) throw IllegalArgumentException("Missing param")
        val location = getSelectedLocation.asSuspending()

        if (location.siteId == 0L || location.gymId.toInt() == 0) {
            val except = "Site and/or location id can not be 0"
            return BookableTimesState.Error(except)
        }

        return appointmentRepository.getBookableTimes(
            location.siteId.toString(),
            Location().apply {
                id = location.gymId.toInt()
                name = location.name
            },
            param.sessionType,
            param.startDateTime,
            param.endDateTime,
            param.staffIds?.toTypedArray()
        )
    }
}
