/*
 * Splits workout metrics into daily, weekly and monthly buckets keyed by MetricsFilter.
 * groupByFilter sorts each metric by its parsed UTC timestamp, and toSummaryStates turns each
 * bucket into a summary view state. An empty bucket gets a placeholder built from the last metric
 * instead.
 */
package mapper2

import app.time.DateFormatters
import app.viewstate.MetricsBarChartViewState
import app.viewstate.MetricsSummaryBarViewState
import app.viewstate.MetricsSummaryViewState
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import metrics.model.Metric
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * Keys are kept as they are, and every empty list gets the same placeholder rather than computed
 * totals.
 */
fun Map<MetricsFilter, List<Metric>>.toSummaryStates(
    emptyMetricsSummaryViewState: MetricsSummaryViewState
): Map<MetricsFilter, MetricsSummaryViewState> = this.mapValues { (_, metrics) ->
    if (metrics.isEmpty()) emptyMetricsSummaryViewState
    else metrics.toSummaryViewState()
}

fun List<Metric>.groupByFilter(): Map<MetricsFilter, MetricsSummaryViewState> {
    val dailyMetrics = mutableListOf<Metric>()
    val weeklyMetrics = mutableListOf<Metric>()
    val now = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC)
    // This is seven days before the current instant, not before midnight, so the weekly window
    // shifts with the time of day.
    val oneWeekAgo = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC).minusDays(7)
    for (metric in this) {
        // An unparseable date makes parse throw, which aborts the whole grouping.
        val metricTime = ZonedDateTime.parse(
            metric.date,
            DateFormatters.isoDateTime.withZone(ZoneId.of("UTC"))
        )
        // Today's metrics (by UTC calendar date) count toward both daily and weekly. Older ones
        // within seven days count only toward weekly, and anything earlier is left out of both.
        if (metricTime.toLocalDate() == now.toLocalDate()) {
            dailyMetrics.add(metric)
            weeklyMetrics.add(metric)
        } else if (!metricTime.isBefore(oneWeekAgo)) {
            weeklyMetrics.add(metric)
        }
    }
    // Monthly gets the whole list unfiltered. An empty input leaves no metric to build the
    // placeholder from, so the result is an empty map.
    this.lastOrNull()?.let { metric ->
        return mapOf(
            MetricsFilter.Daily to dailyMetrics,
            MetricsFilter.Weekly to weeklyMetrics,
            MetricsFilter.Monthly to this
        ).toSummaryStates(metric.toBaseViewState())
    }
    return emptyMap()
}

fun List<Metric>.toSummaryViewState(): MetricsSummaryViewState = MetricsSummaryViewState(
    totalBpmBarChartData = toTotalBpmBarState(),
    totalRpmBarChartData = toTotalRpmBarState(),
    metricsSummary = toSummaryTotals()
)

/**
 * A null receiver or missing settings gives empty chart states, and metricsSummary keeps its
 * default.
 */
fun Metric?.toBaseViewState(): MetricsSummaryViewState = MetricsSummaryViewState(
    totalBpmBarChartData = this?.metrics?.settings?.toBpmBarState() ?: MetricsBarChartViewState.empty(),
    totalRpmBarChartData = this?.metrics?.settings?.toRpmBarState() ?: MetricsBarChartViewState.empty()
)

fun List<Metric>.toSummaryTotals() = MetricsSummaryBarViewState().run {
    if (isNotEmpty()) {
        val dist = sumOf { it.metrics?.details?.totalCalories ?: 0 }
        // The average uses integer division, so totalCalories of 100, 50 and 1 give totalDist 151
        // and avgDist 50.
        this.copy(
            totalDist = dist,
            avgDist = dist / size,
            maxDist = maxOf { it.metrics?.details?.totalCalories ?: 0 },
            cyclesCount = size
        )
    } else this
}
