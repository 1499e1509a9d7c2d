/*
 * Converts each Metric into a ClassActivityViewState by parsing its start and end timestamps in a
 * chosen zone, formatting date, time and durations, and flattening nullable metric details into
 * non-null defaults. The mapped list is then sorted on start time through TimeComparator.
 */
package mapper2

import app.mapper3.DateTimeFormatHelper
import app.time.getIsoDateTime
import app.time.formatClockBetween
import app.time.formatMinutesBetween
import app.util.TimeComparator
import app.viewstate.ClassActivityViewState
import java.time.ZoneId
import java.time.ZonedDateTime
import metrics.model.Metric

/**
 * Maps a list of Metric to list of ClassActivityViewState for UI.
 * Handles date/time formatting and calculates durations.
 */
fun List<Metric>.toScheduleItems(currentZoneId: String?): List<ClassActivityViewState> {
    // Passing second before first inverts TimeComparator's ordering, so the list comes out in the
    // reverse of the order that comparator defines.
    return this.map { metric ->
        val formatter = currentZoneId?.let { getIsoDateTime().withZone(ZoneId.of(it)) }
            ?: getIsoDateTime().withZone(ZoneId.systemDefault())
        // Parsing throws DateTimeParseException if either timestamp does not match the ISO
        // formatter.
        val startDateTime = ZonedDateTime.parse(metric.startDateTime, formatter)
        val endDateTime = ZonedDateTime.parse(metric.endDateTime, formatter)
        val appointmentId = metric.appointmentId ?: 0L
        val name = metric.name ?: ""
        val date = DateTimeFormatHelper.formatDate(startDateTime)
        val time = DateTimeFormatHelper.formatTime(startDateTime)
        val duration = formatClockBetween(startDateTime, endDateTime)
        // A missing metrics or details object yields zero for each numeric stat below, so the view
        // state gets no null stats.
        val distance = metric.metrics?.details?.distance ?: 0.0
        val calories = metric.metrics?.details?.totalCalories?.toInt() ?: 0
        val avgHeartRate = metric.metrics?.details?.averageHeartRate ?: 0
        val maxHeartRate = metric.metrics?.details?.maxHeartRate ?: 0
        val points = metric.metrics?.details?.points?.toInt() ?: 0
        val averageWatts = metric.metrics?.details?.averageWATTS ?: 0.0
        val maxWatts = metric.metrics?.details?.maxWATTS ?: 0.0
        val durationText = formatMinutesBetween(startDateTime, endDateTime, wide = true)
        ClassActivityViewState(
            appointmentId,
            name,
            date,
            time,
            duration,
            distance,
            calories,
            avgHeartRate,
            maxHeartRate,
            points,
            startDateTime = startDateTime,
            siteId = metric.siteId,
            activityEntity = metric.activityEntity,
            averageWatts = averageWatts,
            maxWatts = maxWatts,
            classDurationDescription = durationText
        )
    }.sortedWith { first, second -> TimeComparator.compareTimes(second.startDateTime, first.startDateTime) }
}
