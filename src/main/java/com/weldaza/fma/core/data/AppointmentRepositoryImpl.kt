/*
 * Implements BookingService by delegating to three remote services: one fetches and cancels
 * appointments, a gateway returns session lengths, and a REST service books appointments and lists
 * bookable times. Active session times come from a callback-style request that is turned into a
 * suspending call. Most methods turn remote responses or caught exceptions into result types
 * instead of rethrowing. cancelAppointment, getSessionLength and getActiveSessionTimes let
 * failures propagate. Booking error messages use one shared classifier, whether they arrive in a
 * successful body or in an HTTP error body parsed by jsonParser.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import com.weldaza.fma.core.data.remote.service.AppointmentApiService
import com.weldaza.fma.core.data.remote.service.AppointmentGatewayService
import com.weldaza.fma.core.data.remote.service.AppointmentRestService
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesErrors
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Time
import com.mindbodyonline.domain.TimeRange
import com.mindbodyonline.domain.apiModels.AppointmentBookedResponse
import com.mindbodyonline.domain.apiModels.BookAppointmentModel
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import mapper.GetAppointmentMapper
import mapper.RestAppointmentMapper
import mapping.BookableTimesMapper
import app.repository.BookingService
import app.requests.GetActiveSessionTimesRequest
import app.model.AppointmentResult
import app.model.Booking
import retrofit2.HttpException
import state.BookableTimesState

internal class AppointmentRepositoryImpl(
    private val appointmentConnectService: AppointmentApiService,
    private val appointmentRestService: AppointmentRestService,
    private val appointmentGatewayService: AppointmentGatewayService,
    private val jsonParser: JsonParser,
) : BookingService {

    /**
     * Classifies a server message by case-insensitive substring match. For example, "Slot Already
     * Booked" lowercases to contain "slot already booked" and yields InvalidTime. The pricing
     * phrase is checked first, so it wins if both phrases appear. Unmatched text is kept
     * unchanged, not lowercased, inside Failure.
     */
    private fun String.toBookingResult(): Booking {
        val lower = lowercase()
        return when {
            lower.contains("you do not have a pricing option") -> Booking.PaymentRequired
            lower.contains("time is not valid") ||
                lower.contains("slot already booked") ||
                lower.contains("conflicts with private appointment") -> Booking.InvalidTime
            else -> Booking.Failure(this)
        }
    }

    override suspend fun getAppointment(siteId: String, visitId: String, userId: String): AppointmentResult {
        return try {
            val response =
                appointmentConnectService.getAppointment(siteId, visitId, userId)
            AppointmentResult.Success(visit = GetAppointmentMapper.map(response))
        } catch (e: Exception) {
            // Only HTTP 400 and 404 mean the appointment is missing. Exceptions that are not
            // HttpException have a null code and become Failure with their message, as do all
            // other status codes.
            when ((e as? HttpException)?.code()) {
                HttpURLConnection.HTTP_BAD_REQUEST,
                HttpURLConnection.HTTP_NOT_FOUND -> AppointmentResult.NotFound
                else -> AppointmentResult.Failure(e.message)
            }
        }
    }

    override suspend fun cancelAppointment(siteId: String, visitId: String, userId: String): Boolean {
        // Reports only whether the status was successful; the body is ignored and exceptions from
        // the call are not caught.
        return appointmentConnectService.cancelAppointment(siteId, visitId, userId).isSuccessful
    }

    /**
     * toInt throws NumberFormatException if either ID is not numeric.
     */
    override suspend fun getSessionLength(sessionTypeId: String, staffId: String, siteId: String): Int {
        val sessionLengths = appointmentGatewayService.getSessionLengths(
            siteId,
            staffId.toInt(),
            arrayListOf(sessionTypeId.toInt()),
        )
        // A null id is compared as 0. first throws NoSuchElementException when no entry matches
        // the requested session type.
        return sessionLengths.first { sessionTypeId.toInt() == (it.id ?: 0) }.timeLength
    }

    override suspend fun bookAppointment(
        sessionTypeId: String,
        staffId: String,
        startTime: Date,
        endTime: Date,
        notes: String,
        userId: String?,
        locationId: String,
        siteId: String,
    ): Booking {
        // The Dates are wrapped in Calendars because TimeRange holds Calendar start and end
        // values.
        val range = TimeRange().apply {
            start = Calendar.getInstance().apply { time = startTime }
            end = Calendar.getInstance().apply { time = endTime }
        }
        val model = BookAppointmentModel(sessionTypeId.toInt(), staffId.toInt(), range, notes)
        try {
            val response = appointmentRestService.bookAppointment(
                siteId = siteId,
                locationId = locationId,
                accessToken = userId,
                clientsAndSessions = null,
                appointments = arrayOf(model),
            )
            // The result is chosen in order: booked appointments, then pending requests, then
            // error messages. Only the first element of the first non-empty collection is used.
            response.appointments?.values?.let {
                if (it.isNotEmpty()) return Booking.Booked(appointment = RestAppointmentMapper.map(it.first()))
            }
            response.requests?.let {
                if (it.isNotEmpty()) return Booking.Booked(appointment = RestAppointmentMapper.map(it.first()))
            }
            // Only the first error message is classified.
            if (response.errorMessages.isNotEmpty()) {
                return response.errorMessages[0].toBookingResult()
            }
            return Booking.Failure("Unknown error")
        } catch (e: Exception) {
            // For HTTP failures the error body is parsed as AppointmentBookedResponse so its
            // messages are classified like a success-body error. runCatching discards parse
            // errors, which leaves msg null so the code falls through to Failure with the
            // exception message.
            if (e is HttpException) {
                e.response()?.let {
                    // msg is a var assigned inside a lambda, so Kotlin cannot smart-cast it below,
                    // which is why it is dereferenced with !!.
                    var msg: AppointmentBookedResponse? = null
                    runCatching {
                        msg = it.errorBody()?.source()?.let { source ->
                            jsonParser.parse(source, AppointmentBookedResponse::class)
                        }
                    }
                    if (msg != null) {
                        if (msg!!.errorMessages.isNotEmpty()) {
                            return msg!!.errorMessages[0].toBookingResult()
                        } else return Booking.Failure(e.message.toString())
                    }
                }
            }
            return Booking.Failure(e.message.toString())
        }
    }

    /**
     * The error callback resumes the coroutine with the exception, and the success callback
     * resumes with the times, or an empty list when they are null.
     */
    override suspend fun getActiveSessionTimes(
        sessionTypeId: String,
        fromDate: Date,
        toDate: Date,
    ): List<Time> = suspendCancellableCoroutine { cont ->
        val request = GetActiveSessionTimesRequest(
            sessionTypeId.toInt(),
            fromDate,
            toDate,
            { error -> cont.resumeWithException(error) },
            { response -> cont.resume(response.times.orEmpty()) },
        )
        // This is registered before execute, so cancelling the coroutine also cancels the
        // in-flight request.
        cont.invokeOnCancellation {
            request.cancel()
        }
        request.execute()
    }

    override suspend fun getBookableTimes(
        siteId: String,
        location: Location,
        sessionType: SessionType,
        startDateTime: String,
        endDateTime: String,
        staffId: Array<Long>?,
    ): BookableTimesState {
        return try {
            val response = appointmentRestService.getStaffBookableTimeRanges(
                siteId = siteId,
                studioId = location.id ?: 0,
                sessionTypeId = sessionType.id.toInt(),
                startDateTime = startDateTime,
                endDateTime = endDateTime,
                staffId = staffId,
            )
            // Errors are checked in priority order. Members-only text wins first. Next, if the V3
            // flag is enabled, the response is mapped as Loaded despite its errors. Then holiday
            // text is checked. Otherwise the first raw error string is returned.
            if (response.errors?.isNotEmpty() == true) {
                return when {
                    response.errors.any { it.contains(AppointmentBookableTimesErrors.ONLY_FOR_MEMBERS.message) } ->
                        return BookableTimesState.Error("ONLY_FOR_MEMBERS")

                    DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.isEnabled() ->
                        return BookableTimesState.Loaded(BookableTimesMapper.map(response, location))

                    response.errors.any { it.contains(AppointmentBookableTimesErrors.HOLIDAY.message) } ->
                        return BookableTimesState.Error("HOLIDAY")

                    else -> BookableTimesState.Error(response.errors[0])
                }
            }

            BookableTimesState.Loaded(BookableTimesMapper.map(response, location))

        } catch (e: Exception) {
            // Any exception, including HTTP errors, becomes an Error carrying its message, which
            // may be null.
            BookableTimesState.Error(e.message)
        }
    }

    companion object
}
