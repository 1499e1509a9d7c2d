/*
 * Embeds a View-based bar chart in Compose. An AndroidView wraps a FrameLayout, and
 * PerformanceMetricsChartBinder fills it from the given MetricsBarChartViewState. This happens
 * once when the view is created and again on each update pass, so a new view state redraws the
 * chart.
 */
package com.weldaza.fma.feature.profile.presentation.metrics.compose

import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import app.viewstate.MetricsBarChartViewState
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsChartBinder

@Composable
fun SummaryBarChart(
    modifier: Modifier = Modifier,
    metricsBarChartViewState: MetricsBarChartViewState
) {
    AndroidView(
        modifier = modifier
            .testTag("bar_chart")
            .fillMaxWidth()
            .wrapContentHeight(),
        factory = { context ->
            FrameLayout(context)
                .also { updateBarChart(it, metricsBarChartViewState) }
        },
        update = {
            updateBarChart(it, metricsBarChartViewState)
        }
    )
}

private fun updateBarChart(
    frameLayout: FrameLayout,
    metricsBarChartViewState: MetricsBarChartViewState
) = frameLayout.inflateBarChart(metricsBarChartViewState)

private fun FrameLayout.inflateBarChart(
    metricsBarChartViewState: MetricsBarChartViewState
) {
    // This clears the chart from the previous pass so the new bind replaces it instead of adding
    // alongside it.
    removeAllViews()
    // A fresh binder is made on every call, so no binder instance is kept between updates.
    PerformanceMetricsChartBinder().apply {
        bind(this@inflateBarChart, metricsBarChartViewState)
    }
}
