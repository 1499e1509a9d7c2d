/*
 * Turns the review service's callback-based ratings request into a flow that emits once.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.api2.ReviewService
import app.mapper2.toReviewEntity
import app.model.RatingEntity
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

/** The reviews the selected user wrote. */
class GetReviews(private val reviewService: ReviewService) {
    operator fun invoke(): Flow<List<RatingEntity>> = flow {
        // The request starts only when the flow is collected. The success callback resumes with
        // the mapped reviews, and the error callback fails the flow with that error.
        emit(suspendCancellableCoroutine { continuation ->
            reviewService.getMyRatings(
                { ratings -> continuation.resume(ratings.map { it.toReviewEntity() }) },
                { error -> continuation.resumeWithException(error) },
            )
        })
    }
}
