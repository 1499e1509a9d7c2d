/*
 * Formats dates and times and names weekdays. The fixed machine formats use Locale.US and build a
 * new SimpleDateFormat on each call. Weekday names follow the default locale. The short time
 * format also follows the default locale, except that a few locales are swapped through
 * localeFallbacks.
 */
package com.weldaza.fma.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeFormats {
    /**
     * Default locales whose short time format is replaced: Canadian French uses French, and the
     * Chinese and Korean locales use UK formatting.
     */
    private val localeFallbacks = mapOf(
        Locale.CANADA_FRENCH to Locale.FRENCH,
        Locale.CHINA to Locale.UK,
        Locale.CHINESE to Locale.UK,
        Locale.SIMPLIFIED_CHINESE to Locale.UK,
        Locale.KOREA to Locale.UK,
        Locale.KOREAN to Locale.UK
    )

    @JvmStatic
    fun formatDate(date: Date): String {
        // A fresh instance per call avoids sharing SimpleDateFormat, which is not thread-safe.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return sdf.format(date)
    }

    fun formatDateTime(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        return sdf.format(date)
    }

    // Day is counted in days from Saturday, 6 August 2011
    @JvmStatic
    fun getWeekdayName(day: Int): String {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so 7 is August. Example: day 2 lands on 8 August 2011, a
        // Monday, which %tA then formats as that day's name.
        calendar.set(2011, 7, 6, 0, 0, 0)
        calendar.add(Calendar.DATE, day)
        return String.format("%tA", calendar)
    }

    @JvmStatic
    fun getWeekdayShortName(day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(2011, 7, 6, 0, 0, 0)
        calendar.add(Calendar.DATE, day)
        return String.format("%ta", calendar)
    }

    @JvmStatic
    fun getTimeFormat(): DateFormat {
        // Only exact matches in the map are swapped; any other default locale gets null and falls
        // back to its own short time instance.
        val intl: Locale? = localeFallbacks[Locale.getDefault()]
        return intl?.let { DateFormat.getTimeInstance(DateFormat.SHORT, intl) } ?: DateFormat.getTimeInstance(
            DateFormat.SHORT
        )
    }

    @JvmStatic
    fun formatTime(date: Date): String {
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.US)
        return sdf.format(date)
    }

    /** The short name of a day of the week, counted from 1 = Sunday, in the device's language. */
    fun shortDayName(day: Int): String = dayOfWeek(day).getDisplayName(TextStyle.SHORT, Locale.getDefault())

    /** The full name of a day of the week, counted from 1 = Sunday, in the device's language. */
    fun fullDayName(day: Int): String = dayOfWeek(day).getDisplayName(TextStyle.FULL, Locale.getDefault())

    /**
     * Example: day 1 gives SUNDAY and day 2 gives MONDAY. plus wraps modulo 7, so day 8 is SUNDAY
     * again and day 0 is SATURDAY.
     */
    private fun dayOfWeek(day: Int): DayOfWeek = DayOfWeek.SUNDAY.plus(day - 1L)
}
