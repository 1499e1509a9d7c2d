/*
 * Stand-in for the maker's com.mindbodyonline.domain.apiModels.AppointmentBookedResponse, which cannot be had: the REST
 * API's answer to an appointment booking: the appointments booked (by id), the requests made where the site only takes
 * requests, and the error messages of a booking refused.
 */
package com.mindbodyonline.domain.apiModels

class AppointmentBookedResponse(
    val appointments: Map<String, BookedAppointment>? = null,
    val requests: List<BookedAppointment>? = null,
    val errorMessages: List<String> = emptyList(),
)

/** One appointment booked or requested. */
class BookedAppointment(
    val id: Long = 0,
    val status: String? = null,
    val sessionTypeId: Int = 0,
    val staffId: Long = 0,
    val startDateTime: String? = null,
    val endDateTime: String? = null,
    val notes: String? = null,
)
