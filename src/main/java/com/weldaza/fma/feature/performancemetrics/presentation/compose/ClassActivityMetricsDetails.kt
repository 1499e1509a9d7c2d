/*
 * Lays out one class's metrics as a single vertical scroll: the class tile without its next
 * button, an optional row of RPM/BPM buttons, then the bar and line charts from graphState. The
 * composable keeps no state of its own; the caller owns the selected filter and the toggle flag,
 * and onToggle hands the tapped filter back so the caller can supply new graphState.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.viewstate.ClassActivityViewState
import app.viewstate.MetricsDetailsGraphViewState
import com.weldaza.fma.feature.performancemetrics.presentation.GraphFilter
import com.weldaza.fma.feature.profile.presentation.metrics.compose.SummaryBarChart
import com.weldaza.infinitefitnesspeninsula.R

/** The class's tile, the RPM/BPM toggle when both have data, and the chosen chart's time in zones and line. */
@Composable
fun ClassActivityMetricsDetails(
    modifier: Modifier,
    graphState: MetricsDetailsGraphViewState,
    classActivityViewState: ClassActivityViewState,
    filter: GraphFilter,
    onToggle: (GraphFilter) -> Unit,
    showToggleBar: Boolean,
) {
    // The whole column scrolls, so the tile and both charts stay reachable when together they are
    // taller than the screen.
    Column(modifier = modifier.verticalScroll(rememberScrollState()).padding(8.dp)) {
        ClassActivityTile(state = classActivityViewState, showNextButton = false)
        if (showToggleBar) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // One button per GraphFilter entry: RPM gets the RPM label and every other entry
                // the BPM label, and the button matching the current filter is bold. Test tags
                // read "toggle_" plus the entry name.
                GraphFilter.entries.forEach { graphFilter ->
                    TextButton(onClick = { onToggle(graphFilter) }, modifier = Modifier.testTag("toggle_${graphFilter.name}")) {
                        Text(
                            text = stringResource(if (graphFilter == GraphFilter.RPM) R.string.rpm else R.string.bpm),
                            fontWeight = if (graphFilter == filter) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                }
            }
        }
        SummaryBarChart(metricsBarChartViewState = graphState.metricsBarChartViewState)
        LineChartAndroidView(metricsLineChartViewState = graphState.metricsLineChartViewState)
    }
}
