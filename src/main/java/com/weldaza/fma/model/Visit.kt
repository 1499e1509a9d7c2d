package com.weldaza.fma.model

import android.os.Parcelable
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.feature.common.text.StringUtils
import dateformat.DateFormats
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * A booked visit (an appointment of the user at a site, or a place in a class): its staff, session type, times,
 * notes and whether it may still be cancelled. The check-in alarm hands one to the app too. The legacy SOAP API
 * fills it field by field; two visits with the same fields are the same visit.
 */
@Parcelize
data class Visit(
    var id: Long = 0,
    var staff: Staff? = null,
    var sessionType: SessionType? = null,
    var location: Location? = null,
    var startDateTimeString: String? = null,
    var endDateTimeString: String? = null,
    var notes: String? = null,
    var cancelStatus: VisitCancelStatus = VisitCancelStatus.NOT_CANCELLABLE,
    var client: Client? = null,
    var classID: Int? = null,
    var appointmentID: Int? = null,
    var signedIn: Boolean? = null,
    var webSignup: Boolean? = null,
    var makeUp: Boolean? = null,
    var lateCancelled: Boolean? = null,
    var name: String? = null,
) : Parcelable {
    var startDateTime: Date?
        get() = startDateTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }
        set(value) {
            startDateTimeString = value?.let { DateFormats.ISO_DATETIME_FORMAT.format(it) }
        }

    var endDateTime: Date?
        get() = endDateTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }
        set(value) {
            endDateTimeString = value?.let { DateFormats.ISO_DATETIME_FORMAT.format(it) }
        }

    /** The visit's time is not set yet. */
    val isVisitTimeTBD: Boolean
        get() = startDateTime == null
}
