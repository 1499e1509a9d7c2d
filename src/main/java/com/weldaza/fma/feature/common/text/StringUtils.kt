package com.weldaza.fma.feature.common.text

import java.time.LocalDate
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
}
