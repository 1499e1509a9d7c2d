package app.dates

import androidx.room.TypeConverter
import app.time.remoteBirthDateFormatter
import java.time.LocalDate
import java.time.format.DateTimeParseException

/**
 * Room converter between [LocalDate] and remote birth date strings.
 */
class RemoteDateConverter {
    /**
     * Formats a [LocalDate] with the remote birth date formatter for storage in the local db.
     */
    @TypeConverter
    fun formatDate(value: LocalDate): String {
        val formatter = remoteBirthDateFormatter

        return formatter.format(value)
    }

    /**
     * Parses a remote birth date string to a [LocalDate]; returns [LocalDate.MAX] when it can't be parsed.
     */
    @TypeConverter
    fun parseDate(utcDate: String): LocalDate {
        return try {
            LocalDate.parse(utcDate, remoteBirthDateFormatter)
        } catch (e: DateTimeParseException) {
            LocalDate.MAX
        }
    }
}
