/*
 * Builds bar-chart view states showing time spent in five heart-rate (BPM) and five cadence (RPM)
 * zones, either for one session's MetricsEntity or summed over a list of Metric records. Each
 * chart starts from a template built from the session settings, which supplies the zone upper
 * bounds, the hex colours and, for BPM, the labels and resources. The per-zone times are then
 * filled in as data through copy. Aggregated charts take zone bounds and colours only from the
 * first record's settings, while the times come from every record.
 */
package mapper2

import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType
import com.weldaza.fma.util.ColorUtils
import com.weldaza.infinitefitnesspeninsula.R
import app.viewstate.MetricsBarChartViewState
import metrics.model.MetricsEntity
import metrics.model.Metric
import metrics.model.SessionDetails

// --- BPM CHART --------------------------------------------------------------

internal fun List<Metric>.aggregateBpmChart(): MetricsBarChartViewState {
    // An empty list, or a first record without metrics or settings, yields the default BPM chart
    // with no zone data; settings on later records are never read.
    val settings = firstOrNull()?.metrics?.settings ?: return MetricsBarChartViewState.createBpm()
    val base = bpmGraphData(settings) ?: return MetricsBarChartViewState.createBpm()

    // Each zone total sums that zone's time across all records as Long, and a record lacking
    // metrics or details adds zero; for example zone0Time values 120 and 30 plus one record
    // without details give z0 = 150.
    val z0 = sumOf { it.metrics?.details?.zone0Time?.toLong() ?: 0L }
    val z1 = sumOf { it.metrics?.details?.zone1Time?.toLong() ?: 0L }
    val z2 = sumOf { it.metrics?.details?.zone2Time?.toLong() ?: 0L }
    val z3 = sumOf { it.metrics?.details?.zone3Time?.toLong() ?: 0L }
    val z4 = sumOf { it.metrics?.details?.zone4Time?.toLong() ?: 0L }

    // Data order matches the order of rpmZones: index 0 holds zone 0 and index 4 holds zone 4.
    return base.copy(data = listOf(z0, z1, z2, z3, z4))
}

/**
 * This single-session version has no null handling, so the entity must carry both settings and
 * details.
 */
internal fun bpmChart(metrics: MetricsEntity): MetricsBarChartViewState {
    val base = bpmGraphData(metrics.settings)
    val details = metrics.details
    val dataPoints = listOf(
        details.zone0Time.toLong(),
        details.zone1Time.toLong(),
        details.zone2Time.toLong(),
        details.zone3Time.toLong(),
        details.zone4Time.toLong()
    )
    return base.copy(data = dataPoints)
}

/**
 * This is the template shared by the single and aggregated BPM charts, with empty data for callers
 * to fill; here the rpmZones and rpmZoneColors fields carry the heart-rate zone ends and the
 * heart-rate colours.
 */
internal fun bpmGraphData(sessionDetails: SessionDetails): MetricsBarChartViewState {
    return MetricsBarChartViewState(
        rpmZones = listOf(
            sessionDetails.hrZone0End.toFloat(),
            sessionDetails.hrZone1End.toFloat(),
            sessionDetails.hrZone2End.toFloat(),
            sessionDetails.hrZone3End.toFloat(),
            sessionDetails.hrZone4End.toFloat()
        ),
        rpmZoneColors = listOf(
            ColorUtils.toHexString(sessionDetails.colorZone0),
            ColorUtils.toHexString(sessionDetails.colorZone1),
            ColorUtils.toHexString(sessionDetails.colorZone2),
            ColorUtils.toHexString(sessionDetails.colorZone3),
            ColorUtils.toHexString(sessionDetails.colorZone4)
        ),
        graphLabel = R.string.bpm,
        graphLabelDescription = R.string.beats_per_minute,
        chartContentDescription = R.string.bpm_bar_chart_description,
        chartBarContentDescription = R.string.bpm_bar_chart_bar_description,
        graphType = PerformanceMetricsGraphType.BPM,
        emptyViewResource = R.drawable.ic_bpm_illustration
    )
}

// --- RPM CHART --------------------------------------------------------------

internal fun List<Metric>.aggregateRpmChart(): MetricsBarChartViewState {
    // Unlike the BPM version, the fallback here is the plain default state rather than the BPM
    // preset.
    val settings = firstOrNull()?.metrics?.settings ?: return MetricsBarChartViewState()
    val base = rpmGraphData(settings) ?: return MetricsBarChartViewState()

    var z0 = 0L; var z1 = 0L; var z2 = 0L; var z3 = 0L; var z4 = 0L
    // A record whose metrics or details are null is skipped, so the five running totals stay
    // unchanged for it.
    forEach { r ->
        r.metrics?.details?.let { d ->
            z0 += d.zone0RpmTime
            z1 += d.zone1RpmTime
            z2 += d.zone2RpmTime
            z3 += d.zone3RpmTime
            z4 += d.zone4RpmTime
        }
    }
    val dataPoints = listOf(z0, z1, z2, z3, z4)
    return base.copy(data = dataPoints)
}

internal fun rpmChart(metrics: MetricsEntity): MetricsBarChartViewState {
    val base = rpmGraphData(metrics.settings)
    val details = metrics.details
    val dataPoints = listOf(
        details.zone0RpmTime,
        details.zone1RpmTime,
        details.zone2RpmTime,
        details.zone3RpmTime,
        details.zone4RpmTime
    )
    return base.copy(data = dataPoints)
}

/**
 * Only the zones and the cycling colours are set; labels, descriptions, graph type and empty-view
 * image keep whatever defaults MetricsBarChartViewState declares.
 */
internal fun rpmGraphData(sessionDetails: SessionDetails): MetricsBarChartViewState {
    return MetricsBarChartViewState(
        rpmZones = listOf(
            sessionDetails.rpmZone0End.toFloat(),
            sessionDetails.rpmZone1End.toFloat(),
            sessionDetails.rpmZone2End.toFloat(),
            sessionDetails.rpmZone3End.toFloat(),
            sessionDetails.rpmZone4End.toFloat()
        ),
        rpmZoneColors = listOf(
            ColorUtils.toHexString(sessionDetails.cyclingColorZone0),
            ColorUtils.toHexString(sessionDetails.cyclingColorZone1),
            ColorUtils.toHexString(sessionDetails.cyclingColorZone2),
            ColorUtils.toHexString(sessionDetails.cyclingColorZone3),
            ColorUtils.toHexString(sessionDetails.cyclingColorZone4)
        )
    )
}
