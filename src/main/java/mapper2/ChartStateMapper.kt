/*
 * Builds line-chart view states from one session's MetricsEntity: a heart-rate breakdown with its
 * zones, and a cadence (RPM) breakdown that reuses the same heart-rate-named fields. Both round
 * each sample to an Int and take zone labels and colours from the session settings.
 */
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
        // Labels start with a fixed -1 entry and drop zone ends equal to zero, so ends 100, 120,
        // 0, 160, 180 give -1, 100, 120, 160, 180, while the colour list always keeps five
        // entries.
        listOf(-1f, hrZone0End.toFloat(), hrZone1End.toFloat(), hrZone2End.toFloat(), hrZone3End.toFloat(), hrZone4End.toFloat()).filter { it != 0f }
    }
    val labelColors = with(entity.settings) {
        listOf(
            ColorUtils.toHexString(colorZone0),
            ColorUtils.toHexString(colorZone1),
            ColorUtils.toHexString(colorZone2),
            ColorUtils.toHexString(colorZone3),
            ColorUtils.toHexString(colorZone4)
        )
    }
    return MetricsLineChartViewState(
        heartRateBreakdown = data,
        heartRateZones = labels,
        heartRateZoneColors = labelColors,
        maxHeartRate = entity.details.maxHeartRate,
        avgHeartRate = entity.details.averageHeartRate
    )
}

internal fun toRpmState(entity: MetricsEntity): MetricsLineChartViewState {
    val data = entity.details.rpmBreakdown.map { it.toFloat().roundToInt() }
    val labels = with(entity.settings) {
        listOf(-1f, rpmZone0End.toFloat(), rpmZone1End.toFloat(), rpmZone2End.toFloat(), rpmZone3End.toFloat(), rpmZone4End.toFloat()).filter { it != 0f }
    }
    val labelColors = with(entity.settings) {
        listOf(
            ColorUtils.toHexString(cyclingColorZone0),
            ColorUtils.toHexString(cyclingColorZone1),
            ColorUtils.toHexString(cyclingColorZone2),
            ColorUtils.toHexString(cyclingColorZone3),
            ColorUtils.toHexString(cyclingColorZone4)
        )
    }
    // Max and average come from the rounded samples: 80.4, 90.6 and 85 round to 80, 91 and 85,
    // giving a max of 91 and an average of 85.33 rounded to 85. An empty breakdown gives 0 for
    // both.
    return MetricsLineChartViewState(
        heartRateBreakdown = data,
        heartRateZones = labels,
        heartRateZoneColors = labelColors,
        maxHeartRate = data.maxOrNull() ?: 0,
        avgHeartRate = if (data.isNotEmpty()) data.average().roundToInt() else 0,
        graphLabel = R.string.rpm,
        graphLabelDescription = R.string.revolutions_per_minute,
        graphType = PerformanceMetricsGraphType.RPM,
        graphDescriptionResource = R.string.rpm_line_chart_description
    )
}
