package app.repository

import app.model.RatingEntity
import app.model.ReportAbuseResult

/** Abuse reports of reviews: the reviews the user reported are blocked on this device. */
interface AbuseReportRepository {
    /**
     * These are the ids of the reviews to hide at this site's location.
     */
    suspend fun getBlockedReviewIds(siteId: Long, locationId: Int): List<Long>

    /**
     * The user's name and email identify who reported the review.
     */
    suspend fun reportReview(
        siteId: Long,
        locationId: Int,
        ownerId: Int,
        userId: String,
        firstName: String,
        lastName: String,
        email: String,
        review: RatingEntity
    ): ReportAbuseResult
}
