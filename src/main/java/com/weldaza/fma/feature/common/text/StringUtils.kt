package com.weldaza.fma.feature.common.text

import java.text.DateFormat
import java.text.ParseException
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date

object StringUtils {
    /** The initials of [name] ("Morgan Price" -> "MP"), as the image placeholders show them. */
    @JvmStatic
    fun formatName(name: String?): String =
        name.orEmpty().split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }

    fun capitalize(value: String) = value.replaceFirstChar { it.titlecase() }

    /** [value] read with [formatter], else with [fallbackFormatter]; null when neither reads it. */
    fun transformLocalDate(value: String, formatter: DateTimeFormatter, fallbackFormatter: DateTimeFormatter): LocalDate? =
        listOf(formatter, fallbackFormatter).firstNotNullOfOrNull { format ->
            try {
                LocalDate.parse(value, format)
            } catch (e: DateTimeParseException) {
                null
            }
        }

    /** The date of [value] read with [formatter]; null when it does not read. */
    fun parseDate(value: String, formatter: DateTimeFormatter): LocalDate? = parseLocalDateTime(value, formatter)?.toLocalDate()

    /** [value] read with [format]; null when it does not read it. */
    fun parseDate(value: String, format: DateFormat): Date? =
        try {
            format.parse(value)
        } catch (e: ParseException) {
            null
        }

    /** [value] read with [formatter]; null when it does not read it. */
    fun parseLocalDateTime(value: String, formatter: DateTimeFormatter): LocalDateTime? =
        try {
            LocalDateTime.parse(value, formatter)
        } catch (e: DateTimeParseException) {
            null
        }

    /** [value] read with [formatter]; null when it does not read it. */
    fun parseLocalDate(value: String, formatter: DateTimeFormatter): LocalDate? =
        try {
            LocalDate.parse(value, formatter)
        } catch (e: DateTimeParseException) {
            null
        }

    /** [value] read with [formatter]; null when it does not read it. */
    fun parseLocalTime(value: String, formatter: DateTimeFormatter): LocalTime? =
        try {
            LocalTime.parse(value, formatter)
        } catch (e: DateTimeParseException) {
            null
        }
}
