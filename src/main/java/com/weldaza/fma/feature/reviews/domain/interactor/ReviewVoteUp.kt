/*
 * Use case that sends an up-vote for the review id in its param through
 * ProfileRemoteRepository.voteUp and returns nothing.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import com.weldaza.fma.core.data.remote.ProfileRemoteRepository
import app.model.UseCase
import params.VoteUpParam

class ReviewVoteUp(
    private val reviewsService: ProfileRemoteRepository,
) : UseCase<VoteUpParam, Unit> {
    override suspend fun execute(param: VoteUpParam?) {
        // A null param throws IllegalArgumentException before any remote call.
        param?.let { reviewsService.voteUp(it.reviewId) }
            ?: throw IllegalArgumentException("Missing param")
    }
}
