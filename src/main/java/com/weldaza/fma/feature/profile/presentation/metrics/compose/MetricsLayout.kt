/*
 * Draws the Metrics tab as a column: a row of filter buttons, a row of summary figures, two bar
 * charts and the activity section. The figures and charts come from the summary of the selected
 * filter. Tapping a filter only reports it through onFilterSelected, so the caller must pass the
 * new selectedFilter back before the content changes.
 */
package com.weldaza.fma.feature.profile.presentation.metrics.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.viewstate.MetricsSummaryViewState
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import com.weldaza.infinitefitnesspeninsula.R

/** The Metrics tab's content: the period's totals and time in zones, with "Your activity" below. */
@Composable
fun MetricsLayout(
    summary: Map<MetricsFilter, MetricsSummaryViewState>,
    onFilterSelected: (MetricsFilter) -> Unit,
    onNavigateToClasses: () -> Unit,
    selectedFilter: MetricsFilter,
) {
    // A filter with no summary yet falls back to a default MetricsSummaryViewState instead of
    // failing, so the tab still draws before data arrives.
    val state = summary[selectedFilter] ?: MetricsSummaryViewState()
    Column(modifier = Modifier.padding(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // There is one button per MetricsFilter entry, and the when below must name every
            // entry, so a new filter needs a label there. Each button's test tag is built from the
            // filter's name, for example metrics_filter_Daily.
            MetricsFilter.entries.forEach { filter ->
                TextButton(onClick = { onFilterSelected(filter) }, modifier = Modifier.testTag("metrics_filter_${filter.name}")) {
                    // The selected filter's label is bold and the others are normal weight.
                    Text(
                        text = stringResource(
                            when (filter) {
                                MetricsFilter.Daily -> R.string.metrics_filter_daily
                                MetricsFilter.Weekly -> R.string.metrics_filter_weekly
                                MetricsFilter.Monthly -> R.string.metrics_filter_monthly
                            }
                        ),
                        fontWeight = if (filter == selectedFilter) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
        with(state.summaryBarViewState) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                SummaryFigure(totalNumberOfWorkouts, stringResource(R.string.metrics_summary_workouts))
                SummaryFigure(totalCalories, stringResource(R.string.metrics_summary_total_calories))
                SummaryFigure(averageCalories, stringResource(R.string.metrics_summary_average_calories))
                SummaryFigure(highestCalorie, stringResource(R.string.metrics_summary_highest_calories))
            }
        }
        // The RPM chart is drawn above the BPM chart.
        SummaryBarChart(metricsBarChartViewState = state.totalRpmBarChartData)
        SummaryBarChart(metricsBarChartViewState = state.totalBpmBarChartData)
        YourActivity(onNavigateToClasses)
    }
}

@Composable
private fun RowScope.SummaryFigure(value: Int, label: String) {
    // weight(1f) gives every figure in the row the same width, whatever the length of its text.
    Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = value.toString(), fontWeight = FontWeight.Bold)
        Text(text = label, textAlign = TextAlign.Center)
    }
}
