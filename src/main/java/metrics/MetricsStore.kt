/*
 * Contract for a store that replaces and returns the whole metrics list.
 */
package metrics

import metrics.model.Metric

interface MetricsStore {
    fun setMetrics(metricsList: List<Metric>)
    fun getMetrics(): List<Metric>
}
