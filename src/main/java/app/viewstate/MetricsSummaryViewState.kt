/*
 * Groups the summary bar with RPM and BPM bar charts; only the BPM one uses a factory default.
 */
package app.viewstate

data class MetricsSummaryViewState(
    val summaryBarViewState: MetricsSummaryBarViewState = MetricsSummaryBarViewState(),
    val totalRpmBarChartData: MetricsBarChartViewState = MetricsBarChartViewState(),
    val totalBpmBarChartData: MetricsBarChartViewState = MetricsBarChartViewState.createBpm()
)
