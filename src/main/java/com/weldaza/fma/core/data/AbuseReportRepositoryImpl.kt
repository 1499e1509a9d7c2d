/*
 * Reports abusive reviews and tracks which reviews are blocked. reportReview sends the report over
 * the network through reportReviewToNetwork. Only when that returns Success does it record the
 * review as blocked in the local DAO. getBlockedReviewIds reads the stored ids back for a site and
 * location, passing both keys as strings and mapping each result with toLong.
 */
package com.weldaza.fma.core.data

import android.content.Context
import app.mapper2.toRating
import app.model.RatingEntity
import app.model.ReportAbuseResult
import params.ReportReviewParams
import app.repository.AbuseReportRepository
import com.weldaza.fma.core.data.cache.BlockedReviewDao
import com.weldaza.fma.core.data.remote.service.ReviewReportApi
import com.weldaza.infinitefitnesspeninsula.R

class AbuseReportRepositoryImpl(
    private val blockedReviewDao: BlockedReviewDao,
    private val abuseReportService: ReviewReportApi,
    private val context: Context
) : AbuseReportRepository {
    override suspend fun getBlockedReviewIds(siteId: Long, locationId: Int): List<Long> {
        return blockedReviewDao.getBlockedReviewIds(
            siteId.toString(),
            locationId.toString()
        ).map {
            it.toLong()
        }
    }

    override suspend fun reportReview(
        siteId: Long,
        locationId: Int,
        ownerId: Int,
        userId: String,
        firstName: String,
        lastName: String,
        email: String,
        review: RatingEntity
    ): ReportAbuseResult {
        val result: ReportAbuseResult =
            reportReviewToNetwork(userId, firstName, lastName, email, ownerId, review)

        // A failed report writes nothing to the blocked store, and both branches return the
        // network result unchanged.
        return if (result is ReportAbuseResult.Success) {
            blockedReviewDao.blockReview(
                review.id,
                siteId,
                locationId.toString()
            )
            result
        } else {
            result
        }
    }

    private suspend fun reportReviewToNetwork(
        userId: String,
        firstName: String,
        lastName: String,
        email: String,
        ownerId: Int,
        review: RatingEntity
    ): ReportAbuseResult {
        return try {
            val myAppName = context.getString(R.string.bma_app_name)
            val reviewText: String = ownerId.toString()
            val rating = review.toRating()

            // The arguments are positional, so their order must match the ReportReviewParams
            // constructor. The owner id string fills the reviewText position, and the app name
            // comes from resources.
            val params = ReportReviewParams(
                userId,
                firstName,
                lastName,
                email,
                "MBBMA",
                myAppName,
                reviewText,
                rating
            )
            abuseReportService.reportReview(params)

            // Return success
            ReportAbuseResult.Success
        } catch (error: Exception) {
            // Any Exception, including one from toRating or the resource lookup, becomes a Failure
            // that carries only error.cause. That value is null when the exception has no cause.
            ReportAbuseResult.Failure(error.cause)
        }
    }

    companion object
}
