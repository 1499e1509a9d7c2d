/*
 * Use case that fetches one review by its id from ProfileRemoteRepository and maps the response to
 * a RatingEntity with toReviewEntity.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import com.weldaza.fma.core.data.remote.ProfileRemoteRepository
import app.mapper2.toReviewEntity
import app.model.RatingEntity
import app.model.UseCase
import params.ReviewIdParam

class GetReview(
    private val reviewsService: ProfileRemoteRepository,
) : UseCase<ReviewIdParam, RatingEntity> {
    override suspend fun execute(param: ReviewIdParam?): RatingEntity {
        // A null param throws IllegalArgumentException before any remote call. Failures from the
        // repository or the mapping reach the caller unchanged.
        return param
            ?.let { reviewsService.getReview(it.reviewId).toReviewEntity() }
            ?: throw IllegalArgumentException("Missing param")
    }
}
