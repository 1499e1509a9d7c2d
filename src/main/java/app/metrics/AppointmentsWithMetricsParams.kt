package app.metrics

/** Which of the client's classes to list with their metrics: at a site, for some classes, or over the last weeks. */
data class AppointmentsWithMetricsParams(
    val siteExternalId: Long? = null,
    val appointmentExternalIds: String? = null,
    val includeMetrics: Boolean = false,
    val showSchedule: Boolean = false,
)
