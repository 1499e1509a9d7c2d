/*
 * Holds shared FastDateFormat instances for fixed patterns, plus helpers that parse a date-time,
 * build a locale's short date pattern with four-digit years, and cache the device's time format.
 * The cache is static, so the first Context passed to timeFormatFromContext fixes the result for
 * the rest of the process.
 */
package app.core;

import android.content.Context;
import android.text.format.DateFormat;

import com.mindbodyonline.connect.utils.time.FastDateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.AppLogger;

/**
 * Stores commonly used date formats.
 */
public class DateFormats {

    public static final FastDateFormat timeFormat = FastDateFormat.e("HH:mm:ss");

    public static final FastDateFormat dateFormat = FastDateFormat.e("MM/dd/yyyy");

    public static final FastDateFormat dateTimeFormat = FastDateFormat.e("MM/dd/yyyy HH:mm:ss");

    public static final FastDateFormat longDateFormat = FastDateFormat.e("MMMM dd, yyyy");

    public static final FastDateFormat isoDateTimeFormat = FastDateFormat.e("yyyy/MM/dd HH:mm:ss");

    public static final FastDateFormat monthYearFormat = FastDateFormat.e("M.yyyy");

    /**
     * Pattern read from the first Context; it is set once and never refreshed.
     */
    private static String cachedPattern = null;

    /**
     * The device's time format, built once and reused.
     */
    private static FastDateFormat cachedTimeFormat = null;

    /**
     * On ParseException the error is logged and the current time is returned, so a bad input looks
     * like a successful parse of now.
     */
    public static Date parseDateTime(String dateTime) {
        try {
            return DateFormats.dateTimeFormat.h(dateTime);
        } catch (ParseException e) {
            AppLogger.Companion.error(e, String.format("Parse Error: %s", e.getMessage()));
        }

        return new Date();
    }

    public static FastDateFormat localizedDateFormat(Locale locale) {
        String pattern = FastDateFormat.d(java.text.DateFormat.SHORT, locale).g();
        // Widens every run of y to four, e.g. "M/d/yy" becomes "M/d/yyyy".
        pattern = pattern.replaceAll("y+", "yyyy");
        return FastDateFormat.f(pattern, locale);
    }

    /**
     * Gets the device's time format.
     *
     * @param context Context.
     * @return device's time format.
     */
    public static FastDateFormat timeFormatFromContext(Context context) {
        if (cachedTimeFormat == null) {
            if (cachedPattern == null) {
                cachedPattern = ((SimpleDateFormat) DateFormat.getTimeFormat(context)).toPattern();
            }
            cachedTimeFormat = FastDateFormat.e(cachedPattern);
        }
        return cachedTimeFormat;
    }
}
