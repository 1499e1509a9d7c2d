package com.weldaza.fma.feature.common.text

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

object StringUtils {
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

    /** [value] read with [formatter]; null when it does not read. */
    fun parseLocalDateTime(value: String, formatter: DateTimeFormatter): LocalDateTime? =
        try {
            LocalDateTime.parse(value, formatter)
        } catch (e: DateTimeParseException) {
            null
        }
}
