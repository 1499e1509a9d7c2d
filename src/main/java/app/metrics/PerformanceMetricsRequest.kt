/*
 * Turns the facility, location and profile-ID flag into query parameters for a performance metrics
 * request.
 */
package app.metrics

data class PerformanceMetricsRequest(
    val facilityExternalId: Long,
    val facilityExternalLocationId: Long,
    val usingProfileExternalId: Boolean
) {
    fun toQueryMap(): Map<String, String> {
        // Empty values are left out of the query
        return mapOf(
            "facilityExternalId" to facilityExternalId.toString(),
            "facilityLocationExternalId" to facilityExternalLocationId.toString(),
            "usingProfileExternalId" to usingProfileExternalId.toString()
        ).filterValues {
            // Each value comes from toString on a number or boolean, so none is dropped.
            it.isNotEmpty()
        }.mapValues { it.value }
    }

    companion object
}
