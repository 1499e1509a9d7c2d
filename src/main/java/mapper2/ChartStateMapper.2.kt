/*
 * Turns a MetricsEntity into line chart view states, one from the heart-rate breakdown and one
 * from the rpm breakdown. Both follow the same path: round each breakdown value, build dividers
 * from the zone end settings behind a leading -1, turn the five zone colours into hex strings,
 * then fill the view state.
 */
package mapper2

import app.viewstate.MetricsLineChartViewState
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.fma.util.toHexString
import com.weldaza.infinitefitnesspeninsula.R
import metrics.model.MetricsEntity
import ui.toRoundedInt
import ui.toRpmValue

fun MetricsEntity.toDistanceState(): MetricsLineChartViewState {
    // Each value passes through Float before rounding to Int. For the dividers below, zone ends
    // 100, 120, 0, 150, 170 give -1, 100, 120, 150, 170, with -1 always kept first.
    val values = details.heartRateBreakdown.map { it.toFloat().toRoundedInt() }
    // Zone limits that are zero are left out of the dividers
    val dividers = listOf(
        -1.0f,
        this.settings.hrZone0End.toFloat(),
        this.settings.hrZone1End.toFloat(),
        this.settings.hrZone2End.toFloat(),
        this.settings.hrZone3End.toFloat(),
        this.settings.hrZone4End.toFloat()
    ).filterNot { it == 0.0f }
    // Each of the five zone colours becomes a hex string, in zone order.
    val colors = listOf(
        this.settings.colorZone0,
        this.settings.colorZone1,
        this.settings.colorZone2,
        this.settings.colorZone3,
        this.settings.colorZone4
    ).map { it.toHexString() }
    // The chart's lower and upper labels come from the maximum and average heart rate, not from
    // the line values.
    val startZone = this.details.maxHeartRate
    val endZone = this.details.avgHeartRate
    return MetricsLineChartViewState(
        lineData = values,
        dividers = dividers,
        dividerColors = colors,
        atLeast = startZone,
        upTo = endZone
    )
}

fun MetricsEntity.toRpmState(): MetricsLineChartViewState {
    // These are the same steps as the heart-rate chart, but over rpmBreakdown with the rpm zone
    // limits and cycling colours.
    val values = details.rpmBreakdown.map { it.toFloat().toRoundedInt() }
    // Zone limits that are zero are left out of the dividers
    val dividers = listOf(
        -1.0f,
        this.settings.rpmZone0End.toFloat(),
        this.settings.rpmZone1End.toFloat(),
        this.settings.rpmZone2End.toFloat(),
        this.settings.rpmZone3End.toFloat(),
        this.settings.rpmZone4End.toFloat()
    ).filterNot { it == 0.0f }
    val colors = listOf(
        this.settings.cyclingColorZone0,
        this.settings.cyclingColorZone1,
        this.settings.cyclingColorZone2,
        this.settings.cyclingColorZone3,
        this.settings.cyclingColorZone4
    ).map { it.toHexString() }
    // The bounds come from the first and last rounded value, and the last one passes through
    // toRpmValue. An empty breakdown gives 0 for both.
    return MetricsLineChartViewState(
        lineData = values,
        dividers = dividers,
        dividerColors = colors,
        atLeast = values.firstOrNull() ?: 0,
        upTo = if (values.isNotEmpty()) values.last().toRpmValue() else 0,
        title = R.string.rpm,
        bpmLabel = R.string.revolutions_per_minute,
        graphType = PerformanceMetricsGraphType.RPM,
        descriptionResId = R.string.rpm_line_chart_description
    )
}
