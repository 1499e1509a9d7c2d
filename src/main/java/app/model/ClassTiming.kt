package app.model

import java.time.LocalDate
import java.time.ZonedDateTime

/** When a visit takes place: from [Scheduled.startTime] to [Scheduled.endTime], or on a day with no time set. */
sealed class ClassTiming {
    data class Scheduled(val startTime: ZonedDateTime, val endTime: ZonedDateTime) : ClassTiming()

    data class Unscheduled(val startDate: LocalDate) : ClassTiming()
}
