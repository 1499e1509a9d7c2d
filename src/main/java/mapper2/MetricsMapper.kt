/*
 * Turns a list of Metric records into summary view states keyed by the Daily, Weekly and Monthly
 * filters. groupByFilter splits the records by their UTC end time and builds an empty-data base
 * state from the first record's settings. toSummaryStates then replaces each non-empty group with
 * its totals and summed zone charts.
 */
package mapper2

import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import app.viewstate.MetricsBarChartViewState
import app.viewstate.MetricsSummaryBarViewState
import app.viewstate.MetricsSummaryViewState
import metrics.model.Metric
import app.time.getIsoDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

/** Map the per-filter metrics into summary states; filters without metrics get the given empty state. */
internal fun Map<MetricsFilter, List<Metric>>.toSummaryStates(
    emptyMetricsSummaryViewState: MetricsSummaryViewState
): Map<MetricsFilter, MetricsSummaryViewState> = mapValues { (_, v) ->
    if (v.isEmpty()) emptyMetricsSummaryViewState else v.toSummaryViewState()
}

/** Group metrics into daily, weekly and monthly summary states. */
internal fun List<Metric>.groupByFilter(): Map<MetricsFilter, MetricsSummaryViewState> {
    val weekly = mutableListOf<Metric>()
    val daily = mutableListOf<Metric>()

    // Both bounds are taken in UTC to match how endDateTime is parsed below; now() is read twice,
    // so the two instants can differ slightly.
    val currentDate = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC)
    val oneWeekAgo = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC).minusDays(7)

    // An endDateTime that does not match the ISO formatter throws, which aborts the whole
    // grouping.
    forEach { item: Metric ->
        val date = ZonedDateTime.parse(item.endDateTime, getIsoDateTime().withZone(ZoneId.of("UTC")))
        val isDaily = date.toLocalDate() == currentDate.toLocalDate()
        // isWeekly is true only for end times more than seven days ago. A record from today goes
        // to both daily and weekly, and any record not older than a week, future ones included,
        // goes to weekly.
        val isWeekly = date.isBefore(oneWeekAgo)
        if (isDaily) {
            daily.add(item)
            weekly.add(item)
        } else if (!isWeekly) {
            weekly.add(item)
        }
    }

    // An empty input returns an empty map; otherwise the first record's settings seed the state
    // shown for any empty group.
    val base = this.firstOrNull()?.toBaseViewState() ?: return emptyMap()
    // Monthly takes the whole list with no date filter.
    val sortedByFilter = mapOf(
        MetricsFilter.Daily to daily,
        MetricsFilter.Weekly to weekly,
        MetricsFilter.Monthly to this
    )
    return sortedByFilter.toSummaryStates(base)
}

internal fun List<Metric>.toSummaryViewState() = MetricsSummaryViewState(
    summaryBarViewState = toSummaryTotals(),
    totalRpmBarChartData = aggregateRpmChart(),
    totalBpmBarChartData = aggregateBpmChart()
)

internal fun Metric?.toBaseViewState() = MetricsSummaryViewState(
    totalRpmBarChartData = this?.metrics?.settings?.let { rpmGraphData(it) } ?: MetricsBarChartViewState(),
    totalBpmBarChartData = this?.metrics?.settings?.let { bpmGraphData(it) } ?: MetricsBarChartViewState.createBpm()
)

internal fun List<Metric>.toSummaryTotals(): MetricsSummaryBarViewState {
    val high = maxOfOrNull { metrics -> metrics.metrics?.details?.totalCalories ?: 0 }
    var calories = 0
    for (metric in this) {
        calories += metric.metrics?.details?.totalCalories ?: 0
    }
    // The average uses integer division, so 250, 300 and 251 calories total 801 and average 801 /
    // 3 = 267; the isNotEmpty check keeps size from being zero.
    return if (isNotEmpty()) {
        MetricsSummaryBarViewState(
            totalNumberOfWorkouts = size,
            totalCalories = calories,
            averageCalories = calories / size,
            highestCalorie = high ?: 0
        )
    } else {
        MetricsSummaryBarViewState()
    }
}
