/*
 * Builds a new LineChart on each render call and adds it to the container: points come from the
 * state's breakdown, colour bands from the zone bounds and colours given to
 * GradientLineChartRenderer, and the marker from the graph type. Each call adds another chart
 * view, and nothing here removes an earlier one.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.graphics.Color
import android.util.Range
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import app.chartmarker.createBpmMarker
import app.chartmarker.createRpmMarker
import app.viewstate.MetricsLineChartViewState
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.infinitefitnesspeninsula.R

/** Draws a class's RPM or BPM over time as a line coloured by zone. */
class LineChartRenderer {
    fun render(container: FrameLayout, state: MetricsLineChartViewState) {
        val context = container.context
        val chart = LineChart(context)
        // The x value is the sample's index, and a null sample is plotted as 0.
        val entries = state.heartRateBreakdown.mapIndexed { index, value -> Entry(index.toFloat(), (value ?: 0).toFloat()) }
        chart.data = LineData(LineDataSet(entries, context.getString(state.graphLabel)))
        val zones = state.heartRateZones.filterNotNull()
        chart.renderer = GradientLineChartRenderer(chart, chart.animator, chart.viewPortHandler).apply {
            // Consecutive zone bounds make the bands: bounds 100, 120, 140 give ranges 100–120
            // with colour 0 and 120–140 with colour 1; a band without a colour string is left out.
            zones.zipWithNext().forEachIndexed { index, (lower, upper) ->
                state.heartRateZoneColors.getOrNull(index)?.let { rangeColorMap[Range(lower, upper)] = Color.parseColor(it) }
            }
            xValues.addAll(zones)
        }
        chart.marker = when (state.graphType) {
            PerformanceMetricsGraphType.RPM -> createRpmMarker(context, R.layout.view_custom_chart_marker)
            else -> createBpmMarker(context, R.layout.view_custom_chart_marker)
        }
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.axisRight.isEnabled = false
        chart.contentDescription = context.getString(state.graphDescriptionResource)
        // The chart is 220dp tall, converted to pixels for this display.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220f, context.resources.displayMetrics)
        container.addView(chart, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt()))
    }
}
