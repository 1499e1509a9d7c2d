/*
 * Turns nullable java.time dates and times into display strings, returning null when there is no
 * start value or when formatting fails. Each function without a With suffix calls its With
 * counterpart with default formatters from getShortDate or getShortTime. Zoned variants convert to
 * local values and pass the zone id along as a string. Date paths end in formatDateRangeWith or
 * formatDateWith. Time paths end in formatDateTimeAndTimeWith or formatDateTimeWithZone, which ask
 * formatLocalDateTimeInZone for a zone label to append.
 */
package app.time

import java.time.DateTimeException
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

// Date and date range formatting.

fun formatDateRange(startDate: LocalDate?, endDate: LocalDate?) : String? =
    formatDateRangeWith(startDate, endDate)

fun formatDateRangeWith(startDate: LocalDate?, endDate: LocalDate?,
                        dateFormatter: DateTimeFormatter = getShortDate()) : String? {
    return try {
        // A null start date yields null even when an end date is present, while a null end date
        // leaves just the start text.
        var result : String? = startDate?.format(dateFormatter)
        val endDateStr = endDate?.format(dateFormatter)
        // Dates are compared as formatted text, so a range whose start and end render identically,
        // such as a single-day range, prints as one date.
        if (result != null && endDateStr != null && result != endDateStr) {
            // e.g. "10/05/2019 - 10/22/2019"
            result = String.format("%s - %s", result, endDateStr)
        }
        result
    }
    catch (ex: DateTimeParseException) {
        null
    }
}

fun formatDateWith(startDate: LocalDate?, dateFormatter: DateTimeFormatter) : String? {
    var formatted: String? = null
    if (startDate != null) {
        try {
            // A formatter that needs fields a LocalDate lacks, such as hours, throws
            // DateTimeException here, and the function then returns null.
            formatted = startDate.format(dateFormatter)
        } catch (ex: DateTimeException) {
            // the date can't be formatted with this formatter
        }
    }
    return formatted
}

/**
 * The time of day is dropped before formatting, so only date fields can appear in the result.
 */
fun formatLocalDateTimeDate(dateTime: LocalDateTime?, dateFormatter: DateTimeFormatter): String? =
    formatDateWith(dateTime?.toLocalDate(), dateFormatter)


fun formatZonedDate(dateTime: ZonedDateTime?): String? =
    formatZonedDateWith(dateTime)

fun formatZonedDateWith(dateTime: ZonedDateTime?,
                        dateFormatter: DateTimeFormatter = getShortDate()): String? =
    formatDateWith(dateTime?.toLocalDate(), dateFormatter)

fun formatDateTimeRange(startTime: LocalDateTime?, endTime: LocalDateTime?,
             zoneId: String?) : String? =
    formatDateTimeRangeWith(startTime, endTime, zoneId)

fun formatDateTimeRangeWith(startTime: LocalDateTime?, endTime: LocalDateTime?,
             zoneId: String? = null,
             timeFormatter: DateTimeFormatter = getShortTime()): String? =
    formatDateTimeAndTimeWith(startTime, endTime?.toLocalTime(), zoneId, timeFormatter)

fun formatDateTimeAndTime(startTime: LocalDateTime?, endTime: LocalTime?, zoneId: String?): String? =
    formatDateTimeAndTimeWith(startTime, endTime, zoneId)

fun formatDateTimeAndTimeWith(startTime: LocalDateTime?, endTime: LocalTime?,
         zoneId: String? = null,
         timeFormatter: DateTimeFormatter = getShortTime()): String? {
    return try {
        val startTimeStr = startTime?.format(timeFormatter)
        val endTimeStr = endTime?.format(timeFormatter)
        // The zone label is computed from the start time alone, and a null or blank label is
        // treated as no label.
        val zoneStr = formatLocalDateTimeInZone(startTime, zoneId)
        if (startTimeStr != null) {
            // Times are compared as formatted strings, so with an hour-minute formatter 09:00:10
            // and 09:00:50 match and print as a single time plus any zone label.
            if (endTimeStr != null && startTimeStr != endTimeStr) {
                if (zoneStr != null && !zoneStr.isBlank())
                    String.format("%s - %s %s", startTimeStr, endTimeStr, zoneStr)
                else
                    String.format("%s - %s", startTimeStr, endTimeStr)
            }
            else {
                if (zoneStr != null && !zoneStr.isBlank())
                    // single time plus zone code
                    String.format("%s %s", startTimeStr, zoneStr)
                else
                    // plain time
                    startTimeStr
            }
        }
        else {
            // no start time
            null
        }
    } catch (ex: DateTimeParseException) {
        null
    }
}

fun formatZonedRange(startTime: ZonedDateTime?, endTime: ZonedDateTime?) : String? =
    formatZonedRangeWith(startTime, endTime)

fun formatZonedRangeWith(startTime: ZonedDateTime?, endTime: ZonedDateTime?,
                         withZone: Boolean = true,
                         timeFormatter: DateTimeFormatter = getShortTime()) : String? {
    // The start's zone id labels the whole range and the end's zone is ignored; neither time is
    // converted, so each prints its own wall-clock time.
    return formatDateTimeAndTimeWith(startTime?.toLocalDateTime(), endTime?.toLocalTime(),
        if (withZone && startTime != null) startTime.zone?.id else null,
        timeFormatter)
}

// Formats a time followed by a zone label when the zone's offset differs
// from the system default zone.
fun formatDateTimeWithZone(time: LocalDateTime?, timeFormatter: DateTimeFormatter = getShortTime(),
                       zoneId: String? = null) : String? {
    return try {
        val timeStr = time?.format(timeFormatter)
        // As in the range formatter, only a non-blank label from formatLocalDateTimeInZone is
        // appended after the time.
        val zoneStr = formatLocalDateTimeInZone(time, zoneId)
        if (timeStr != null) {
            if (zoneStr != null && !zoneStr.isBlank() )
                String.format("%s %s", timeStr, zoneStr)
            else
                timeStr
        }
        else {
            // no time
            null
        }
    } catch (ex: DateTimeParseException) {
        null
    }
}

/**
 * Passing withZone as false sends a null zone id, so the time is formatted with no zone id
 * supplied.
 */
fun formatZonedDateTime(time: ZonedDateTime?, timeFormatter: DateTimeFormatter = getShortTime(),
                        withZone: Boolean = true) : String? =

    formatDateTimeWithZone(time?.toLocalDateTime(), timeFormatter,
        if (withZone && time != null) time.zone?.id else null)
