/*
 * Holds a booked appointment whose times arrive as ISO strings and turns them into Date and
 * LocalDateTime values when the object is created. Each parsed value is computed once in its
 * property initializer and ignored for parceling, so an unparcelled copy recomputes it from the
 * strings. A Builder assembles instances field by field, and the action flags compare the action
 * string with fixed constants.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.common.text.StringUtils
import dateformat.DateFormats
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.io.Serializable
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

/**
 * Model to represent details for an appointment booked by the user
 *
 * When no end date/time string is given (or it cannot be parsed), the end is derived from
 * the start plus the session type's default time length.
 */
@Parcelize
data class Appointment(
    val action: String? = null,
    val appointmentID: Long? = null,
    val status: String? = null,
    val startDateTimeString: String? = null,
    val endDateTimeString: String? = null,
    val notes: String? = null,
    val staffRequested: Boolean = false,
    val firstAppointment: Boolean = false,
    val program: Program? = null,
    val sessionType: SessionType? = null,
    val location: Location? = null,
    val staff: Staff? = null,
    val client: SubscriberClientId? = null,
    val messages: List<String> = emptyList()
) : Serializable, Parcelable {

    /**
     * Must stay declared above endDateTime, because initializers run in order and the fallback end
     * reads this value; moved below, it would still be null at that point.
     */
    @IgnoredOnParcel
    val startDateTime: Date? =
        startDateTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    @IgnoredOnParcel
    val endDateTime: Date? =
        endDateTimeString?.let {
            // When this returns null, the elvis moves on to the default-length fallback; with no
            // session length or no start, the end stays null.
            StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT)
        } ?: sessionType?.defaultTimeLength?.let { defaultLength ->
            startDateTime?.run {
                // Adds the minutes in the default time zone's calendar; for a 10:00 start and a
                // default length of 45, the end becomes 10:45.
                Calendar.getInstance().apply {
                    time = this@run
                    add(Calendar.MINUTE, defaultLength.toInt())
                }.time
            }
        }

    /**
     * Parsed separately from the Date pair, so either one may be null while the other is set.
     */
    @IgnoredOnParcel
    val localStartDateTime: LocalDateTime? =
        startDateTimeString?.let { StringUtils.parseLocalDateTime(it, DateTimeFormatter.ISO_DATE_TIME) }

    @IgnoredOnParcel
    val localEndDateTime: LocalDateTime? =
        endDateTimeString?.let {
            // Same fallback as endDateTime, for example a 09:30 start plus 60 gives 10:30.
            StringUtils.parseLocalDateTime(it, DateTimeFormatter.ISO_DATE_TIME)
        } ?: sessionType?.defaultTimeLength?.let { defaultLength ->
            localStartDateTime?.plusMinutes(defaultLength.toLong())
        }

    /**
     * The constant comes first, so a null action yields false; the match is case sensitive.
     */
    val isActionAdded: Boolean
        get() = ACTION_BOOKED == action

    val isActionNone: Boolean
        get() = ACTION_NONE == action

    val isActionUpdated: Boolean
        get() = ACTION_UPDATED == action

    val isActionFailed: Boolean
        get() = ACTION_FAILED == action

    /**
     * Nullable fields let callers set only what they have; build maps unset flags to false and
     * unset messages to an empty list.
     */
    class Builder(
        var action: String? = null,
        var appointmentID: Long? = null,
        var status: String? = null,
        var startDateTimeString: String? = null,
        var endDateTimeString: String? = null,
        var notes: String? = null,
        var staffRequested: Boolean? = null,
        var firstAppointment: Boolean? = null,
        var program: Program? = null,
        var sessionType: SessionType? = null,
        var location: Location? = null,
        var staff: Staff? = null,
        var client: SubscriberClientId? = null,
        var messages: List<String>? = null,
    ) {
        fun build() = Appointment(
            action = this.action,
            appointmentID = this.appointmentID,
            status = this.status,
            startDateTimeString = this.startDateTimeString,
            endDateTimeString = this.endDateTimeString,
            notes = this.notes,
            staffRequested = this.staffRequested ?: false,
            firstAppointment = this.firstAppointment ?: false,
            program = this.program,
            sessionType = this.sessionType,
            location = this.location,
            staff = this.staff,
            client = this.client,
            messages = this.messages ?: emptyList(),
        )
    }

    companion object {
        /**
         * Values the isAction properties compare against action.
         */
        private const val ACTION_BOOKED = "Booked"

        private const val ACTION_NONE = "None"

        private const val ACTION_UPDATED = "Updated"

        private const val ACTION_FAILED = "Failed"
    }
}
