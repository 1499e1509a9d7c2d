/*
 * Stand-in for the maker's com.mindbodyonline.connect.utils.time.FastDateFormat (a thread-safe date format under
 * obfuscated member names), which cannot be had: the members the app calls, over java.text.SimpleDateFormat.
 * e/f = instance for a pattern (and locale), d = the date instance of a style, b = format, h = parse, g = pattern.
 */
package com.mindbodyonline.connect.utils.time

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FastDateFormat private constructor(private val pattern: String, private val locale: Locale) {
    private val format = ThreadLocal.withInitial { SimpleDateFormat(pattern, locale) }

    fun b(date: Date?): String? = date?.let { format.get()!!.format(it) }

    @Throws(java.text.ParseException::class)
    fun h(source: String): Date = format.get()!!.parse(source)!!

    fun g(): String = pattern

    companion object {
        @JvmStatic
        fun e(pattern: String): FastDateFormat = FastDateFormat(pattern, Locale.getDefault())

        @JvmStatic
        fun f(pattern: String, locale: Locale): FastDateFormat = FastDateFormat(pattern, locale)

        @JvmStatic
        fun d(style: Int, locale: Locale): FastDateFormat =
            FastDateFormat((DateFormat.getDateInstance(style, locale) as SimpleDateFormat).toPattern(), locale)
    }
}
