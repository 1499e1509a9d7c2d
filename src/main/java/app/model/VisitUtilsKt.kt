/*
 * Extension helpers that derive a class's length in minutes and its display time range, treating
 * non-scheduled timing as empty.
 */
package app.model

import app.time.formatMinutesShortBetween
import java.time.temporal.ChronoUnit

/**
 * For a 9:00 to 9:45 slot this returns 45; any other timing returns 0.
 */
fun ClassEntity.visitDurationMinutes(): Long {
    return when (val timing = dateTime) {
        is ClassTiming.Scheduled -> ChronoUnit.MINUTES.between(timing.startTime, timing.endTime)
        else -> 0L
    }
}

fun ClassEntity.formatTimeRange(contained: Boolean = false): String {
    return when (val timing = dateTime) {
        is ClassTiming.Scheduled -> {
            val time = formatMinutesShortBetween(timing.startTime, timing.endTime)
            // When contained is true the range is wrapped in parentheses; unscheduled classes get
            // an empty string.
            if (contained) "($time)"
            else time
        }
        else -> ""
    }
}
