package app.metrics

/** One class visit whose metrics to show, at its site. */
data class PerformanceMetricsParams(val siteId: Long, val visitId: Long)
