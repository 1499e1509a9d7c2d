/*
 * Stand-in for the maker's com.mindbodyonline.domain.AppointmentBookableTimes, which cannot be had: the REST API's
 * staff bookable time ranges of a session type: each range a staff member can be booked in (the first start, the last
 * start that still fits the session, and the range's end) at a location, with the error messages of a request refused.
 */
package com.mindbodyonline.domain

class AppointmentBookableTimes(
    val bookableTimeRanges: List<BookableTimeRange> = emptyList(),
    val errors: List<String>? = null,
)

/** A range of start times a staff member can be booked in; the session ends by [endDateTime]. */
class BookableTimeRange(
    val staffId: Long = 0,
    val staffName: String? = null,
    val startDateTime: String? = null,
    val bookableEndDateTime: String? = null,
    val endDateTime: String? = null,
    val locationId: Int? = null,
    val locationName: String? = null,
)
