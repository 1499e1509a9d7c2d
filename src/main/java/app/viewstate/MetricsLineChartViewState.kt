/*
 * Holds heart-rate line chart data and string resource ids for its labels, defaulting to the BPM
 * graph type.
 */
package app.viewstate

import androidx.annotation.StringRes
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.infinitefitnesspeninsula.R

data class MetricsLineChartViewState (
    val heartRateBreakdown: List<Int?> = emptyList(),
    val heartRateZones: List<Float?> = emptyList(),
    val heartRateZoneColors: List<String?> = emptyList(),
    val maxHeartRate: Int = 0,
    val avgHeartRate: Int = 0,
    @StringRes val graphLabel: Int = R.string.bpm,
    @StringRes val graphLabelDescription: Int = R.string.beats_per_minute,
    val graphType: PerformanceMetricsGraphType = PerformanceMetricsGraphType.BPM,
    @StringRes val graphDescriptionResource: Int = R.string.bpm_line_chart_description
) {
    /**
     * True if any of the three heart-rate lists is empty; null elements still count as present,
     * and the max and average rates are not checked.
     */
    fun isMissingData(): Boolean {
        return heartRateBreakdown.isEmpty() || heartRateZones.isEmpty() || heartRateZoneColors.isEmpty()
    }
}
