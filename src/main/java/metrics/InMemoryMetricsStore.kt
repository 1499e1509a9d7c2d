/*
 * Keeps metrics in a mutable list in memory.
 */
package metrics

import metrics.model.Metric

class InMemoryMetricsStore(private val metricsList: MutableList<Metric> = mutableListOf()) :
    MetricsStore {

    override fun setMetrics(metricsList: List<Metric>) {
        this.metricsList.clear()
        // Clearing first makes each set a full replacement rather than an append.
        this.metricsList.addAll(metricsList)
    }

    /**
     * toList returns a copy, so callers cannot change the stored list through it.
     */
    override fun getMetrics(): List<Metric> = metricsList.toList()
}
