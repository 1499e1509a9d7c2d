/*
 * Pairs bar-chart and line-chart states, each built from its no-argument defaults.
 */
package app.viewstate

data class MetricsDetailsGraphViewState(
    val metricsBarChartViewState: MetricsBarChartViewState = MetricsBarChartViewState(),
    val metricsLineChartViewState: MetricsLineChartViewState = MetricsLineChartViewState()
)
