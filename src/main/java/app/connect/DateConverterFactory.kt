/*
 * Gives Retrofit a string converter that formats java.util.Date parameters as local date-time
 * text; for any other type it returns null, so Retrofit asks the next factory.
 */
package app.connect

import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateConverterFactory: Converter.Factory() {
    companion object {
        fun create(): DateConverterFactory {
            return DateConverterFactory()
        }
    }

    override fun stringConverter(type: Type,
                                 annotations: Array<Annotation?>,
                                 retrofit: Retrofit): Converter<*, String>? {
        return if (type == Date::class.java) {
            // convert from Date to String
            DateToStringConverter.instance
        } else {
            null
        }
    }

    /**
     * Output follows yyyy-MM-dd'T'HH:mm:ss in Locale.US, with no milliseconds or zone offset, and
     * uses the JVM default time zone because none is set on the format.
     */
    private class DateToStringConverter : Converter<Date, String> {
        override fun convert(date: Date): String {
            return dateFormat.get().format(date)
        }

        companion object {
            val instance = DateToStringConverter()

            // one SimpleDateFormat per thread
            private val dateFormat: ThreadLocal<DateFormat> = object : ThreadLocal<DateFormat>() {
                override fun initialValue(): DateFormat {
                    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                }
            }
        }
    }
}
