/*
 * Holds the parameters for a paged appointment request with metrics, and turns them into a string
 * query map with blank text fields dropped.
 */
package app.metrics

data class AppointmentsWithMetricsRequest(
    val facilityExternalId: Long,
    val facilityLocationExternalId: Long,
    val appointmentExternalIds: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val usingProfileExternalId: Boolean = true,
    val includeMetrics: Boolean = false,
    val pageSize: Int = 30,
) {
    /**
     * pageIndex defaults to 1. Numbers and booleans are never blank after toString, so only the
     * three text fields can drop out. With all defaults, six keys remain, with pageSize "30".
     */
    fun toQueryMap(pageIndex: Int = 1): Map<String, String> {
        // Empty values are left out of the query
        return mapOf(
            "facilityExternalId" to facilityExternalId.toString(),
            "facilityLocationExternalId" to facilityLocationExternalId.toString(),
            "appointmentExternalIds" to appointmentExternalIds,
            "startDate" to startDate,
            "endDate" to endDate,
            "usingProfileExternalId" to usingProfileExternalId.toString(),
            "includeMetrics" to includeMetrics.toString(),
            "pageSize" to pageSize.toString(),
            "pageIndex" to pageIndex.toString()
        ).filterValues {
            it.isNotEmpty()
        }.mapValues { it.value }
    }

    companion object
}
