/*
 * Stand-in for the maker's com.mindbodyonline.domain.EnrollmentSchedule (one session of an enrollment's schedule), which
 * cannot be had: its name, times, whether missed sessions carry over, and the class instance it is.
 */
package com.mindbodyonline.domain

import java.util.Date

data class EnrollmentSchedule(
    val name: String,
    val startDate: Date?,
    val endDate: Date?,
    val carryOverAllowed: Boolean?,
    val classInstanceId: String? = null,
)

/** How many of the sessions are still to come (not yet ended). */
fun List<EnrollmentSchedule>.getActiveCount(): Int {
    val now = Date()
    return count { it.endDate == null || it.endDate.after(now) }
}
