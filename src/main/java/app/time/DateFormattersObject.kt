package app.time

import java.time.format.DateTimeFormatter

/** The app's date and time formatters by name (each follows the default locale). */
object DateFormatters {
    @JvmStatic
    val shortTime: DateTimeFormatter
        get() = getShortTime()

    @JvmStatic
    val weekdayShortMonthDay: DateTimeFormatter
        get() = getWeekdayShortMonthDay()
}
