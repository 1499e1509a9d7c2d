package dateformat

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date formats of the API's date-time strings (ISO local date and time, as the models read them).
 */
object DateFormats {
    @JvmField
    val ISO_DATETIME_FORMAT: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    @JvmField
    val dateTimeFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
}
