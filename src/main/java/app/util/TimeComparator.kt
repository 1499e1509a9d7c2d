package app.util

import java.time.ZonedDateTime

/** Orders times, a missing one first. */
object TimeComparator {
    fun compareTimes(first: ZonedDateTime?, second: ZonedDateTime?): Int = compareValues(first, second)
}
