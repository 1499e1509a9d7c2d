package app.time

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.time4j.ClockUnit
import net.time4j.Duration
import net.time4j.PrettyTime
import net.time4j.format.TextWidth

// Localized duration formatters built on Time4j's PrettyTime.
//
// Hours, minutes and seconds are split by hand so that units with a zero
// value are left out of the output.

// Narrow form of a length of time in minutes; zero-valued units are left out.
fun formatMinutesCompact(lengthInMinutes: Long, locale: Locale) : String {
    val hours = lengthInMinutes / 60
    val minutes = lengthInMinutes % 60
    val result = buildString {
        when {
            hours > 0L && minutes > 0L -> {
                // mixed hours and minutes
                append(PrettyTime.of(locale).print(
                    Duration.ofClockUnits(hours.toInt(), minutes.toInt(), 0),
                    TextWidth.NARROW))
            }
            hours > 0L -> {
                // whole hours
                append(PrettyTime.of(locale).print(hours, ClockUnit.HOURS, TextWidth.NARROW))
            }
            else -> {
                // minutes only
                append(PrettyTime.of(locale).print(minutes, ClockUnit.MINUTES, TextWidth.SHORT))
            }
        }
    }
    // keep only letters, digits and whitespace from the Time4j output
    val buff = StringBuilder()
    for (c in result)
    {
        if (c.isLetterOrDigit() || c.isWhitespace())
            buff.append(c)
    }

    return buff.toString()
}

fun formatMinutesBetween(startTime: ZonedDateTime, endTime: ZonedDateTime,
                         locale: Locale = Locale.getDefault(),
                         wide: Boolean = false) : String {
    return if (wide)
        formatMinutesWide(ChronoUnit.MINUTES.between(startTime, endTime), locale)
    else
        formatMinutesCompact(ChronoUnit.MINUTES.between(startTime, endTime), locale)
}

// Produces something like "1 hour 1 minute", the exact result depends on the locale.
fun formatMinutesWide(lengthInMinutes: Long, locale: Locale = Locale.getDefault()) : String {
    val hours = lengthInMinutes / 60
    val minutes = lengthInMinutes % 60
    val result = buildString {
        when {
            hours > 0L && minutes > 0L -> {
                append(PrettyTime.of(locale).print(
                    Duration.ofClockUnits(hours.toInt(), minutes.toInt(), 0),
                    TextWidth.WIDE))
            }
            hours > 0L -> {
                // whole hours
                append(PrettyTime.of(locale).print(hours, ClockUnit.HOURS, TextWidth.WIDE))
            }
            else -> {
                append(PrettyTime.of(locale).print(minutes, ClockUnit.MINUTES, TextWidth.WIDE))
            }
        }
    }
    // keep only letters, digits and whitespace from the Time4j output
    val buff = StringBuilder()
    for (c in result)
    {
        if (c.isLetterOrDigit() || c.isWhitespace())
            buff.append(c)
    }
    return buff.toString()
}


// Short form of a length of time, always expressed in minutes.
fun formatMinutesShort(lengthInMinutes: Long, locale: Locale) : String {
    val result = PrettyTime.of(locale).print(lengthInMinutes, ClockUnit.MINUTES, TextWidth.SHORT)

    // keep only letters, digits and whitespace from the Time4j output
    val buff = StringBuilder()
    for (c in result)
    {
        if (c.isLetterOrDigit() || c.isWhitespace())
            buff.append(c)
    }
    return buff.toString()
}

fun formatMinutesShortBetween(startTime: ZonedDateTime, endTime: ZonedDateTime,
                              locale: Locale = Locale.getDefault()) : String {
    return formatMinutesShort(ChronoUnit.MINUTES.between(startTime, endTime), locale)
}

fun formatDurationWide(secondsInLength: Long, locale: Locale = Locale.getDefault()) : String {
    val hours = secondsInLength / 3600
    val minutes = secondsInLength % 3600 / 60
    val seconds = secondsInLength % 60
    val result = buildString {
        when {
            hours > 0L && minutes > 0L && seconds > 0L -> {
                append(PrettyTime.of(locale).print(
                    Duration.ofClockUnits(hours.toInt(), minutes.toInt(), seconds.toInt()),
                    TextWidth.WIDE))
            }
            hours > 0L && minutes > 0L -> {
                append(PrettyTime.of(locale).print(
                    Duration.ofClockUnits(hours.toInt(), minutes.toInt(), 0),
                    TextWidth.WIDE))
            }
            minutes > 0L && seconds > 0L -> {
                append(PrettyTime.of(locale).print(
                    Duration.ofClockUnits(0, minutes.toInt(), seconds.toInt()),
                    TextWidth.WIDE))
            }
            hours > 0L -> {
                append(PrettyTime.of(locale).print(hours, ClockUnit.HOURS, TextWidth.WIDE))
            }
            minutes > 0L -> {
                append(PrettyTime.of(locale).print(minutes, ClockUnit.MINUTES, TextWidth.WIDE))
            }
            else -> {
                append(PrettyTime.of(locale).print(seconds, ClockUnit.SECONDS, TextWidth.WIDE))
            }
        }
    }
    // keep only letters, digits and whitespace from the Time4j output
    val buff = StringBuilder()
    for (c in result)
    {
        if (c.isLetterOrDigit() || c.isWhitespace())
            buff.append(c)
    }
    return buff.toString()
}

// produces something like "01:00"
fun formatClock(minutes: Long) : String {
   val hrs = TimeUnit.MINUTES.toHours(minutes)
   val remainingMinutes = minutes - TimeUnit.HOURS.toMinutes(hrs)
   return String.format("%02d:%02d", hrs, remainingMinutes)
}

fun formatClockBetween(startTime: ZonedDateTime, endTime: ZonedDateTime) : String {
    return formatClock(ChronoUnit.MINUTES.between(startTime, endTime))
}
