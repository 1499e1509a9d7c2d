/*
 * Stand-in for the maker's Connect models of an enrollment's schedule (com.mindbodyonline.connect.api.model), which
 * cannot be had: one session (Schedule) and the answer that lists them, whose obfuscated getter is a().
 */
package com.mindbodyonline.connect.api.model

data class Schedule(
    val name: String?,
    val startDateTime: String?,
    val endDateTime: String?,
    val carryOverAllowed: Boolean?,
)

class EnrollmentScheduleResponse(private val schedules: List<Schedule>?) {
    fun a(): List<Schedule>? = schedules
}
