package com.weldaza.fma.model

import android.os.Parcelable
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.feature.common.text.StringUtils
import dateformat.DateFormats
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * A booked visit (an appointment of the user at a site): its staff, session type, times, notes and whether it may
 * still be cancelled. The check-in alarm hands one to the app too.
 */
@Parcelize
class Visit(
    val id: Long = 0,
    val staff: Staff? = null,
    val sessionType: SessionType? = null,
    val location: Location? = null,
    val startDateTimeString: String? = null,
    val endDateTimeString: String? = null,
    val notes: String? = null,
    val cancelStatus: VisitCancelStatus = VisitCancelStatus.NOT_CANCELLABLE,
) : Parcelable {
    @IgnoredOnParcel
    val startDateTime: Date? = startDateTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    @IgnoredOnParcel
    val endDateTime: Date? = endDateTimeString?.let { StringUtils.parseDate(it, DateFormats.ISO_DATETIME_FORMAT) }

    /** The visit's time is not set yet. */
    val isVisitTimeTBD: Boolean
        get() = startDateTime == null
}
