package mapper2

import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.fma.util.ColorUtils
import com.weldaza.infinitefitnesspeninsula.R
import app.viewstate.MetricsLineChartViewState
import metrics.model.MetricsEntity
import kotlin.math.roundToInt

// --- LINE CHARTS ------------------------------------------------------------

internal fun toDistanceState(entity: MetricsEntity): MetricsLineChartViewState {
    val data = entity.details.heartRateBreakdown.map { it.toFloat().roundToInt() }
    val labels = with(entity.settings) {
        listOf(-1f, bpmZone0, bpmZone1, bpmZone2, bpmZone3, bpmZone4).filter { it != 0f }
    }
    val labelColors = with(entity.settings) {
        listOf(
            ColorUtils.toHexString(zoneLabel0),
            ColorUtils.toHexString(zoneLabel1),
            ColorUtils.toHexString(zoneLabel2),
            ColorUtils.toHexString(zoneLabel3),
            ColorUtils.toHexString(zoneLabel4)
        )
    }
    return MetricsLineChartViewState(
        dataPoints = data,
        xAxisLabels = labels,
        xAxisLabelColors = labelColors,
        maxValue = entity.details.maxHeartRate,
        averageValue = entity.details.averageHeartRate
    )
}

internal fun toRpmState(entity: MetricsEntity): MetricsLineChartViewState {
    val data = entity.details.rpmBreakdown.map { it.toFloat().roundToInt() }
    val labels = with(entity.settings) {
        listOf(-1f, rpmZone0, rpmZone1, rpmZone2, rpmZone3, rpmZone4).filter { it != 0f }
    }
    val labelColors = with(entity.settings) {
        listOf(
            ColorUtils.toHexString(zoneLabel0),
            ColorUtils.toHexString(zoneLabel1),
            ColorUtils.toHexString(zoneLabel2),
            ColorUtils.toHexString(zoneLabel3),
            ColorUtils.toHexString(zoneLabel4)
        )
    }
    return MetricsLineChartViewState(
        dataPoints = data,
        xAxisLabels = labels,
        xAxisLabelColors = labelColors,
        maxValue = data.maxOrNull() ?: 0,
        averageValue = if (data.isNotEmpty()) data.average().roundToInt() else 0,
        title = R.string.rpm,
        subtitle = R.string.revolutions_per_minute,
        metricsType = PerformanceMetricsGraphType.RPM,
        description = R.string.rpm_line_chart_description
    )
}
