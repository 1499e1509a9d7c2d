package app.model

import android.os.Parcelable
import java.time.LocalDate
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize

/** When a visit takes place: from [Scheduled.startTime] to [Scheduled.endTime], or on a day with no time set. */
sealed class ClassTiming : Parcelable {
    @Parcelize
    data class Scheduled(val startTime: ZonedDateTime, val endTime: ZonedDateTime) : ClassTiming() {
        val startDateTime: ZonedDateTime get() = startTime
        val endDateTime: ZonedDateTime get() = endTime
    }

    @Parcelize
    data class Unscheduled(val startDate: LocalDate) : ClassTiming() {
        val date: LocalDate get() = startDate
    }
}
