package com.weldaza.fma.core.data.remote.model

/** A page of a user's visits as the REST API gives it. */
data class UserVisitsResponse(val totalCount: Int, val visits: List<UserVisit>) {

    /** One visit: a class (with its instance, check-in, waitlist and stream) or an appointment, at a studio. */
    data class UserVisit(
        val id: Long,
        val programType: String,
        val name: String,
        val description: String?,
        val startDateTime: String,
        val endDateTime: String,
        val siteId: Int,
        val locationId: Int,
        val locationName: String,
        val timeZone: String,
        val staff: Staff?,
        val substituteStaff: Boolean,
        val classId: Long,
        val classInstanceId: Long,
        val signedIn: Boolean,
        val cancellabilityStatus: String,
        val livestreamUrl: String?,
        val waitlisting: Waitlisting?,
        val totalReviews: Int,
        val averageReviewRating: Float,
    )

    data class Staff(val id: Long, val firstName: String, val lastName: String, val imageUrl: String?)
}
