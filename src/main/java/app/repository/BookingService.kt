/*
 * Declares the suspending contract for appointment booking: finding bookable and active session
 * times, booking, cancelling and fetching an appointment, and reading the session length for a
 * staff member. Every method suspends, so callers must run it inside a coroutine.
 */
package app.repository

import app.model.AppointmentResult
import app.model.Booking
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Time
import java.util.Date
import state.BookableTimesState

interface BookingService {

    suspend fun getBookableTimes(
        siteId: String,
        location: Location,
        sessionType: SessionType,
        startDateTime: String,
        endDateTime: String,
        staffId: Array<Long>?,
    ): BookableTimesState

    suspend fun getActiveSessionTimes(
        sessionTypeId: String,
        fromDate: Date,
        toDate: Date
    ): List<Time>

    /**
     * userId is the only nullable argument here, and the start and end times are Date values
     * rather than the strings that getBookableTimes takes.
     */
    suspend fun bookAppointment(
        sessionTypeId: String,
        staffId: String,
        startTime: Date,
        endTime: Date,
        notes: String,
        userId: String?,
        locationId: String,
        siteId: String
    ): Booking

    suspend fun getSessionLength(
        sessionTypeId: String,
        staffId: String,
        siteId: String
    ): Int

    suspend fun cancelAppointment(
        siteId: String,
        visitId: String,
        userId: String
    ): Boolean

    suspend fun getAppointment(
        siteId: String,
        visitId: String,
        userId: String
    ): AppointmentResult
}
