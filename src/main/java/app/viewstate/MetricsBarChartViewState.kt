/*
 * Describes a bar chart of performance metrics, defaulting to the RPM variant with its labels and
 * illustration and offering a BPM variant through createBpm.
 */
package app.viewstate

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.infinitefitnesspeninsula.R

data class MetricsBarChartViewState(
    val data: List<Long> = emptyList(),
    val rpmZones: List<Float> = emptyList(),
    val rpmZoneColors: List<String> = emptyList(),
    @StringRes val graphLabel: Int = R.string.rpm,
    @StringRes val graphLabelDescription: Int = R.string.revolutions_per_minute,
    @StringRes val chartContentDescription: Int = R.string.rpm_bar_chart_description,
    @StringRes val chartBarContentDescription: Int = R.string.bar_chart_bar_description,
    val graphType: PerformanceMetricsGraphType = PerformanceMetricsGraphType.RPM,
    val timeInZonesLabel: String? = null,
    @DrawableRes val emptyViewResource: Int = R.drawable.ic_rpm_illustration
) {
    companion object {
        /**
         * Swaps only the labels, graph type and empty-state drawable; data, zones, colors and
         * timeInZonesLabel stay empty or null.
         */
        fun createBpm() = MetricsBarChartViewState(
            graphLabel = R.string.bpm,
            graphLabelDescription = R.string.beats_per_minute,
            chartContentDescription = R.string.bpm_bar_chart_description,
            chartBarContentDescription = R.string.bpm_bar_chart_bar_description,
            graphType = PerformanceMetricsGraphType.BPM,
            emptyViewResource = R.drawable.ic_bpm_illustration
        )
    }

    // True when any list is empty or every data point is zero
    fun hasOnlyZeroData(): Boolean {
        // For example, data [0, 0, 0] with non-empty zones and colors gives 3 == 3 and true, while
        // [0, 5] gives 1 != 2 and false.
        return if (data.isNotEmpty() && rpmZones.isNotEmpty() && rpmZoneColors.isNotEmpty()) {
            data.size == data.count { it == 0L }
        } else {
            // A chart missing its zones or colors counts as empty even when it has non-zero data.
            true
        }
    }
}
