package com.weldaza.fma.model.views

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import java.util.Date

/**
 * A visit the user is asked to review (handed to the app by the review alarm's notification).
 */
data class ReviewEvent(
    val eventId: Long,
    val userId: IdentityUserId?,
    val masterLocationId: Int?,
    val bookingTitle: String? = null,
    val startDate: Date? = null,
    val eventType: ReviewEventType? = null,
) {
    /** What the visit reviewed is. */
    enum class ReviewEventType { APPOINTMENT, CLASS }
}
