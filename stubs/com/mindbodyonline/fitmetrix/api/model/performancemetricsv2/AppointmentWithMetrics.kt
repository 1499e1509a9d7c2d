// Stands in for the maker's FitMetrix API models (not to be had): a class a client took part in, with its metrics
// when the facility recorded them. Its getters keep the one-letter names the app calls.
package com.mindbodyonline.fitmetrix.api.model.performancemetricsv2

class AppointmentWithMetrics(
    private val appointmentId: Long?,
    val externalId: String?,
    private val name: String?,
    private val startDateTime: String?,
    private val endDateTime: String?,
    private val status: String?,
    private val modifiedDateTimeUtc: String?,
    private val activityTypeId: Int?,
    private val activityTypeName: String?,
    val hasMetrics: Boolean?,
    private val metrics: Metrics?,
) {
    fun a() = activityTypeId
    fun b() = activityTypeName
    fun e() = appointmentId
    fun g() = status
    fun h() = startDateTime
    fun i() = name
    fun j() = metrics
    fun k() = modifiedDateTimeUtc
    fun l() = endDateTime
}
