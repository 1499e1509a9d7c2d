/*
 * Suspend data-access contract with two lookups keyed by client id: a metrics list for an
 * appointments request, and a metrics entity for one visit.
 */
package app.repository2

import app.metrics.AppointmentsWithMetricsRequest
import app.metrics.PerformanceMetricsRequest
import app.repository.ClientSource
import metrics.model.Metric
import metrics.model.MetricsEntity

interface ClassDataSource {

    /**
     * Both the source argument and the returned list are nullable.
     */
    suspend fun loadClasses(
        clientId: String,
        requestParams: AppointmentsWithMetricsRequest,
        source: ClientSource?,
    ): List<Metric>?

    suspend fun loadVisitDetails(
        clientId: String,
        visitId: Long,
        requestParams: PerformanceMetricsRequest,
    ): MetricsEntity
}
