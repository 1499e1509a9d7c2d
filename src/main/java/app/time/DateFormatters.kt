package app.time

import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle
import java.util.Locale

// Most of these are lazy getters; the cached formatters are dropped and rebuilt
// whenever the default locale changes.

private var utcDateTimeFormatter: DateTimeFormatter? = null
private var dateTimeFormatter: DateTimeFormatter? = null
private var slashDateTimeFormatter: DateTimeFormatter? = null
private var longDateFormatter: DateTimeFormatter? = null
private var weekdayShortMonthDayFormatter: DateTimeFormatter? = null
private var monthDayShortFormatter: DateTimeFormatter? = null
private var shortWeekdayDateFormatter: DateTimeFormatter? = null
private var shortDateFormatter: DateTimeFormatter? = null
private var spareFormatter: DateTimeFormatter? = null
private var yearDateFormatter: DateTimeFormatter? = null
private var shortTimeFormatter: DateTimeFormatter? = null
private var zoneFormatter: DateTimeFormatter? = null
private var weekdayMonthDayYearFormatter: DateTimeFormatter? = null
private var weekdaySlashMonthDayFormatter: DateTimeFormatter? = null
private var monthDayYearFormatter: DateTimeFormatter? = null
private val slashDateFormatter = DateTimeFormatter.ofPattern("M/d/yyyy")
private val paddedSlashDateFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")

// Keeps track of the locale we created the formatters for.  If it changes, we
// need to reinitialize all of these.
private var cachedLocale: Locale = Locale.getDefault()

private fun checkLocale() {
    if (cachedLocale != Locale.getDefault()) {
        clearCache()
        cachedLocale = Locale.getDefault()
    }
}

// Clears the cache in response to a locale change.
private fun clearCache(){
    utcDateTimeFormatter = null
    dateTimeFormatter = null
    slashDateTimeFormatter = null
    longDateFormatter = null
    weekdayShortMonthDayFormatter = null
    monthDayShortFormatter = null
    shortWeekdayDateFormatter = null
    shortDateFormatter = null
    spareFormatter = null
    shortTimeFormatter = null
    zoneFormatter = null
    yearDateFormatter = null
    weekdayMonthDayYearFormatter = null
    weekdaySlashMonthDayFormatter = null
    monthDayYearFormatter = null
}

fun getWeekdayMonthDay(): DateTimeFormatter {
    checkLocale()
    return longDateFormatter ?: run {
        // This is a "long" date format that begins with the weekday name
        DateTimeFormatter.ofPattern("EEEE, MMMM dd").also { longDateFormatter = it }
    }
}
// alternate long format with year
fun getWeekdayMonthDayYear() : DateTimeFormatter {
    checkLocale()
    return weekdayMonthDayYearFormatter ?: DateTimeFormatter.ofPattern("EEEE, MMMM dd, yyyy")
        .also { weekdayMonthDayYearFormatter = it }
}

fun getWeekdaySlashMonthDay() : DateTimeFormatter {
    checkLocale()
    return weekdaySlashMonthDayFormatter ?: DateTimeFormatter.ofPattern("EEEE / MMMM dd")
        .also { weekdaySlashMonthDayFormatter = it }
}

fun getWeekdayShortMonthDay(): DateTimeFormatter {
    checkLocale()
    return weekdayShortMonthDayFormatter ?: DateTimeFormatter.ofPattern("EEEE, MMM d")
        .also { weekdayShortMonthDayFormatter = it }
}

// ISO-style local date-time without a zone
fun getIsoDateTime(): DateTimeFormatter {
    checkLocale()
    return dateTimeFormatter ?: DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        .also { dateTimeFormatter = it }
}

fun getIsoUtcDateTime(): DateTimeFormatter {
    checkLocale()
    return utcDateTimeFormatter ?: DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
        .also { utcDateTimeFormatter = it }
}

// "January 22, 2018"
fun getMonthDayYear(): DateTimeFormatter {
    checkLocale()
    return monthDayYearFormatter ?: DateTimeFormatter.ofPattern("MMMM dd, yyyy")
        .also { monthDayYearFormatter = it }
}

fun getMonthDay(): DateTimeFormatter {
    checkLocale()
    return monthDayShortFormatter ?: DateTimeFormatter.ofPattern("MMM d")
        .also { monthDayShortFormatter = it }
}

fun getPaddedSlashDate(): DateTimeFormatter {
    return paddedSlashDateFormatter
}

// The birth date format of the remote client profiles, "MM/dd/yyyy"
val remoteBirthDateFormatter: DateTimeFormatter
    get() = paddedSlashDateFormatter

fun getSlashDate(): DateTimeFormatter {
    return slashDateFormatter
}

fun getShortDate(): DateTimeFormatter {
    checkLocale()
    return shortDateFormatter ?: DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
        .also { shortDateFormatter = it }
}

// The locale's short date pattern with a two-digit year widened to four digits
fun getYearDate(): DateTimeFormatter {
    checkLocale()
    return yearDateFormatter ?: run {
        val pattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(
            FormatStyle.SHORT, null, IsoChronology.INSTANCE, cachedLocale
        )
        val regex = Regex("""\byy\b""")
        val newPattern = regex.replace(pattern, "yyyy")
        DateTimeFormatter.ofPattern(newPattern, cachedLocale).also { yearDateFormatter = it }
    }
}

fun getShortWeekdayDate(): DateTimeFormatter {
    checkLocale()
    return shortWeekdayDateFormatter ?: DateTimeFormatter.ofPattern("EEE, MMM dd")
        .also { shortWeekdayDateFormatter = it }
}

fun getShortTime(): DateTimeFormatter {
    checkLocale()
    return shortTimeFormatter ?: DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        .also { shortTimeFormatter = it }
}

// zone name formatter
fun getZoneFormatter() : DateTimeFormatter {
    checkLocale()
    return zoneFormatter ?: DateTimeFormatter.ofPattern("z")
        .also { zoneFormatter = it }
}

fun getSlashDateTime() : DateTimeFormatter {
    checkLocale()
    return slashDateTimeFormatter ?: DateTimeFormatter.ofPattern("M/d/yyyy HH:mm:ss")
        .also { slashDateTimeFormatter = it }
}

/** The formatters above as properties, as the class screens read them. */
object DateFormatters {
    @JvmStatic
    val weekdayShortMonthDay: DateTimeFormatter get() = getWeekdayShortMonthDay()

    @JvmStatic
    val shortWeekdayDate: DateTimeFormatter get() = getShortWeekdayDate()

    @JvmStatic
    val monthDayYear: DateTimeFormatter get() = getMonthDayYear()

    @JvmStatic
    val shortTime: DateTimeFormatter get() = getShortTime()

    @JvmStatic
    fun getSlashDateTime(): DateTimeFormatter = app.time.getSlashDateTime()
}
/** The header of a day in a schedule list, e.g. "Monday, Jun 3". */
fun getDayHeaderFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMM d")
