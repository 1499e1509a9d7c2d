/*
 * Holds one scheduled session and parses its three timestamp strings into date values once, when
 * it is constructed. getBuilder copies every constructor field into a mutable Builder whose build
 * makes a new item, so changed strings are parsed afresh.
 */
package com.weldaza.fma.model

import android.os.Parcelable
import com.weldaza.fma.feature.common.text.StringUtils
import dateformat.DateFormats
import java.io.Serializable
import java.time.format.DateTimeFormatter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Only constructor properties go into a Parcel; the derived dates are rebuilt when the constructor
 * runs on unparceling.
 */
@Parcelize
data class ScheduleItem(
    val id: Int? = null,
    val staff: Staff? = null,
    val sessionType: SessionType? = null,
    val startDateTimeString: String? = null,
    val endDateTimeString: String? = null,
    val bookableEndDateTimeString: String? = null,
    val location: Location? = null
) : Serializable, Parcelable {
    /**
     * A null string leaves the derived value null without calling the parser.
     */
    @IgnoredOnParcel
    val startDateTime = startDateTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    @IgnoredOnParcel
    val endDateTime = endDateTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    @IgnoredOnParcel
    val bookableEndDateTime = bookableEndDateTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    /**
     * Parses the same string as startDateTime, but through the ISO_DATE_TIME formatter into a
     * local date-time.
     */
    @IgnoredOnParcel
    val localStartDateTime = startDateTimeString?.let {
        StringUtils.parseLocalDateTime(it, DateTimeFormatter.ISO_DATE_TIME)
    }

    @IgnoredOnParcel
    val localEndDateTime = endDateTimeString?.let {
        StringUtils.parseLocalDateTime(it, DateTimeFormatter.ISO_DATE_TIME)
    }

    @IgnoredOnParcel
    val localBookableEndDateTime = bookableEndDateTimeString?.let {
        StringUtils.parseLocalDateTime(it, DateTimeFormatter.ISO_DATE_TIME)
    }

    /**
     * For example, setting endDateTimeString on the builder and calling build gives endDateTime
     * and localEndDateTime taken from the new string.
     */
    fun getBuilder(): Builder {
        return Builder(
            id,
            staff,
            sessionType,
            startDateTimeString,
            endDateTimeString,
            bookableEndDateTimeString,
            location
        )
    }

    /**
     * Every field defaults to null, so build on an empty Builder gives an item whose values are
     * all null.
     */
    class Builder(
        var id: Int? = null,
        var staff: Staff? = null,
        var sessionType: SessionType? = null,
        var startDateTimeString: String? = null,
        var endDateTimeString: String? = null,
        var bookableEndDateTimeString: String? = null,
        var location: Location? = null
    ) {
        fun build(): ScheduleItem {
            return ScheduleItem(
                id,
                staff,
                sessionType,
                startDateTimeString,
                endDateTimeString,
                bookableEndDateTimeString,
                location
            )
        }
    }
}
