/*
 * Embeds a View-based line chart in Compose. AndroidView creates a FrameLayout, and each render
 * clears that layout and has a new LineChartRenderer draw the view state into it.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.widget.FrameLayout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView

import app.viewstate.MetricsLineChartViewState

import com.weldaza.fma.feature.performancemetrics.presentation.LineChartRenderer

@Composable
fun LineChartAndroidView(modifier: Modifier = Modifier, metricsLineChartViewState: MetricsLineChartViewState) {
    // The test tag lets UI tests find the chart node. The caller's modifier comes first in the
    // chain.
    val chartModifier = modifier
        .testTag("line_chart")
        .fillMaxWidth()
        .wrapContentHeight()

    // factory builds the layout once, and update renders again when recomposition brings a new
    // view state.
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply { renderLineChart(metricsLineChartViewState) }
        },
        modifier = chartModifier,
        update = { lineChartLayout ->
            lineChartLayout.renderLineChart(metricsLineChartViewState)
        }
    )
}

/** Replaces the layout's content with a freshly rendered line chart. */
internal fun FrameLayout.renderLineChart(metricsLineChartViewState: MetricsLineChartViewState) {
    // Clearing first keeps only one chart in the layout, because rendering repeats on every
    // update.
    removeAllViews()
    // A new renderer is built on each call, so no renderer state carries over from one render to
    // the next.
    LineChartRenderer().render(this, metricsLineChartViewState)
}
