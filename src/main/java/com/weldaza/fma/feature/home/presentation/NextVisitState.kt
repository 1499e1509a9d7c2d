/*
 * Holds the details of a user's next visit and answers two timing questions against the device's
 * current time: whether the class has ended and whether check-in has opened. Both answers depend
 * only on the scheduled timing.
 */
package com.weldaza.fma.feature.home.presentation

import app.model.ClassTiming
import app.model.LivestreamInfo
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import java.time.ZonedDateTime

data class NextVisitState(
    val visitId: Long,
    val type: VisitType,
    val instanceId: Long,
    val contentFormat: LivestreamInfo,
    val name: String,
    val locationName: String,
    val dateTime: ClassTiming,
    val siteId: Long,
    val staffImageUrl: String?,
    val enrollmentState: EnrollmentState,
    val cancellationState: VisitCancellationState,
    val spotReservationState: SpotReservationState,
    val staffName: String? = null,
) {
    /**
     * Compares the current time with the end time. An unscheduled class never counts as ended.
     */
    fun hasEnded(): Boolean {
        return when (val timing = dateTime) {
            is ClassTiming.Scheduled -> ZonedDateTime.now().isAfter(timing.endTime)
            is ClassTiming.Unscheduled -> false
        }
    }

    // Opens 60 minutes before the scheduled start.
    fun isCheckInOpen(): Boolean {
        // Unscheduled timing always gives false. There is no upper bound, so a 10:00 start reports
        // true from just after 09:00, including after the class ends.
        return when (val timing = dateTime) {
            is ClassTiming.Scheduled -> ZonedDateTime.now().isAfter(timing.startTime.minusMinutes(60))
            is ClassTiming.Unscheduled -> false
        }
    }
}
