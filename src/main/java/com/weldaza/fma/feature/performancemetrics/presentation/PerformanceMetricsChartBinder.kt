/*
 * Builds a time-in-zones bar chart from a MetricsBarChartViewState. bind inflates a fresh layout
 * into the container and fills in the titles. It then shows either the empty view or the chart
 * built by bindBarChart, which turns each duration in seconds into a bar of whole minutes labeled
 * with its zone bounds. The label map, keyed by bar index, is shared by the x-axis formatter and
 * the marker. The left axis maximum is rounded up so that its five labels fall on whole minutes.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.BpmBarChartMarker
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.RpmBarChartMarker
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.infinitefitnesspeninsula.R
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import app.binding.PerformanceMetricsLayoutBinding
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import app.time.formatClock
import app.viewstate.MetricsBarChartViewState

internal class PerformanceMetricsChartBinder :
    ChartBinder<MetricsBarChartViewState> {
    /**
     * Set by bind. The other methods reach views through it and do nothing while it is null.
     */
    private var binding: PerformanceMetricsLayoutBinding? = null

    /**
     * Returns the amount needed to reach the next multiple of closestDivisor, or 0 if the value is
     * already one: 130 with 60 gives 50.
     */
    private fun Long.paddingToNextMultiple(closestDivisor: Long): Long {
        val remainder = mod(closestDivisor)
        return if (remainder == 0L) 0L else closestDivisor - remainder
    }

    private fun bindBarChart(context: Context, metricsData: MetricsBarChartViewState) {
        binding?.run {
            emptyViewGroup.setVisibility(View.GONE)
            contentGroup.setVisibility(View.VISIBLE)
        }

        // A leading -1 makes zone i span zones[i]+1 to zones[i+1], so rpmZones [60, 80] give
        // labels "0-60" and "61-80". data may hold at most rpmZones.size entries, or zones[index +
        // 1] is out of range.
        val mutableZones = mutableListOf(-1f)
        mutableZones.addAll(metricsData.rpmZones)
        val zones: List<Float> = mutableZones

        val xAxisLabels = HashMap<Int, String>()
        val chartContentDescription =
            StringBuilder(context.getString(metricsData.chartContentDescription))
        val barEntries = ArrayList<BarEntry>()

        metricsData.data.forEachIndexed { index, secondsDuration ->
            val zoneStart = zones[index].toInt()
            val zoneEnd = zones[index + 1].toInt()
            val zoneLabel = "${zoneStart + 1}-$zoneEnd"
            // toMinutes truncates, so 119 seconds becomes a 1-minute bar.
            val barValue = TimeUnit.SECONDS.toMinutes(secondsDuration)
            barEntries.add(BarEntry(index.toFloat(), barValue.toFloat()))
            chartContentDescription.append(
                context.getString(
                    metricsData.chartBarContentDescription, zoneLabel, barValue
                )
            )
            xAxisLabels[index] = zoneLabel
        }

        val barDataSet = BarDataSet(barEntries, "")
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        val colors = metricsData.rpmZoneColors.map { hex -> Color.parseColor(hex) }
        barDataSet.setColors(colors)
        barDataSet.setValueTextColor(0)

        val groupedBarData = GroupedBarData(barDataSet).apply {
            setDrawValues(false)

            // The three widths add up to 1f, which matches the one-unit spacing of bar x positions
            // and the x-axis range from 0 to rpmZones.size.
            val barWidth = 0.33f
            val barSpace = 0.08f
            val groupSpace = 0.59f
            setBarWidth(barWidth)
            groupBars(0f, barSpace, groupSpace)
        }

        binding?.barChart?.run {
            setData(groupedBarData)

            xAxis.apply {
                setLabelCount(6, true)
                setAxisMinimum(0f)
                setAxisMaximum(metricsData.rpmZones.size.toFloat())
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setDrawGridLines(true)
                enableGridDashedLine(30f, 25f, 1f)
                setGranularityEnabled(true)
                setGranularity(1f)
                setDrawAxisLine(true)

                valueFormatter = IndexLabelFormatter(xAxisLabels)
            }

            axisLeft.apply {
                setDrawGridLines(false)
                setLabelCount(5, true)
                setAxisMinimum(0f)

                // Worked through: a largest duration of 130 seconds pads to 180, which is 3
                // minutes, and that pads to 4, a multiple of numberOfMinutesPerFiveAxisLabels.
                // Five forced labels over 0 to 4 then fall on 0, 1, 2, 3 and 4. Rounding the
                // seconds up first keeps a partial top minute on the axis.
                val maxValueMinutes = metricsData.data.max()
                val paddedToNextMinuteSeconds = maxValueMinutes + maxValueMinutes.paddingToNextMultiple(failSafeVerySpecificMagicNumber)
                val maxValueMinutesPadded = paddedToNextMinuteSeconds.let(TimeUnit.SECONDS::toMinutes)
                val maximum = maxValueMinutesPadded + maxValueMinutesPadded.paddingToNextMultiple(
                    numberOfMinutesPerFiveAxisLabels)
                setAxisMaximum(maximum.toFloat())
                valueFormatter = MinuteAxisFormatter()
            }

            axisRight.run { setEnabled(false) }
            description?.run { setEnabled(false) }
            legend?.run { setEnabled(false) }

            // RPM charts get RpmBarChartMarker and every other graph type gets BpmBarChartMarker,
            // and both read the same zone labels.
            val markerView = when (metricsData.graphType) {
                PerformanceMetricsGraphType.RPM -> RpmBarChartMarker(
                    context,
                    R.layout.view_custom_chart_marker,
                    xAxisLabels,
                )

                else -> BpmBarChartMarker(
                    context,
                    R.layout.view_custom_chart_marker,
                    xAxisLabels,
                )
            }
            marker = markerView

            maxHighlightDistance = 30f
            setScaleEnabled(false)
            setPinchZoom(false)
            setDoubleTapToZoomEnabled(false)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            setDrawMarkers(true)

            animateX(750)
            contentDescription = chartContentDescription.toString()
            invalidate()
        }
    }

    private fun showEmptyState(metricsData: MetricsBarChartViewState) {
        binding?.run {
            emptyViewGroup.setVisibility(View.VISIBLE)
            contentGroup.setVisibility(View.GONE)
            ivUpNext.setImageResource(metricsData.emptyViewResource)
        }
    }

    /**
     * Each call inflates a new layout, appends it to the container and replaces binding.
     */
    override fun bind(container: ViewGroup, chartData: MetricsBarChartViewState) {
        val context = container.context
        binding = PerformanceMetricsLayoutBinding.inflate(LayoutInflater.from(context)).also {
            container.addView(it.root)
        }

        binding?.tvSectionTitle?.run {
            // A null timeInZonesLabel falls back to the time_in_zones string.
            text = chartData.timeInZonesLabel ?: context.getString(R.string.time_in_zones)
        }

        binding?.tvChartYLabel?.run {
            text = context.getString(chartData.graphLabel)
            contentDescription = context.getString(chartData.graphLabelDescription)
        }


        binding?.tvEmptyChart?.run {
            text = context.getString(chartData.graphLabel)
            contentDescription = context.getString(chartData.graphLabelDescription)
        }

        if (chartData.hasOnlyZeroData()) {
            showEmptyState(chartData)
        } else {
            bindBarChart(context, chartData)
        }
    }

    /**
     * Rounds a tick value up to a whole number before passing it to formatClock.
     */
    class MinuteAxisFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val roundedUp = ceil(value.toDouble()).toLong()
            return formatClock(roundedUp)
        }
    }

    companion object {
        /**
         * Seconds per minute, used to round the largest duration up to a whole minute.
         */
        private const val failSafeVerySpecificMagicNumber = 60L
        /**
         * The axis maximum in minutes is padded to a multiple of this, so the five forced
         * left-axis labels step by whole minutes.
         */
        private const val numberOfMinutesPerFiveAxisLabels = 4L
    }

}
