/*
 * Use case that asks ProfileRemoteRepository for the user relation to one review, keyed by review
 * id. UserRelationMapper converts the response into a UserRelationToReviewEntity.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import com.weldaza.fma.core.data.remote.ProfileRemoteRepository
import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import app.mapper2.UserRelationMapper
import app.model.UseCase
import params.UserRelationParam

class GetUserRelationToReview(
    private val reviewsService: ProfileRemoteRepository,
) : UseCase<UserRelationParam, UserRelationToReviewEntity> {
    override suspend fun execute(param: UserRelationParam?): UserRelationToReviewEntity {
        // Only reviewId is read from the param. A null param throws IllegalArgumentException
        // without touching the repository.
        return param
            ?.let {
                UserRelationMapper.toEntity(reviewsService.getUserRelationToReview(it.reviewId))
            }
            ?: throw IllegalArgumentException("Missing param")
    }
}
