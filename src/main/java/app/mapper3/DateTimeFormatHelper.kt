package app.mapper3

import app.time.getMonthDayYear
import app.time.getShortTime
import java.time.ZonedDateTime

/** A class's date and time as its tile shows them. */
object DateTimeFormatHelper {
    fun formatDate(dateTime: ZonedDateTime): String = dateTime.format(getMonthDayYear())

    fun formatTime(dateTime: ZonedDateTime): String = dateTime.format(getShortTime())
}
