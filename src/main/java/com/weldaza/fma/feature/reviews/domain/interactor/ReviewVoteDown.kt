/*
 * Use case that sends a down-vote for the review id in its param through
 * ProfileRemoteRepository.voteDown and returns nothing.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import com.weldaza.fma.core.data.remote.ProfileRemoteRepository
import app.model.UseCase
import params.VoteDownParam

class ReviewVoteDown(
    private val reviewsService: ProfileRemoteRepository,
) : UseCase<VoteDownParam, Unit> {
    override suspend fun execute(param: VoteDownParam?) {
        // A null param throws IllegalArgumentException before any remote call.
        param?.let { reviewsService.voteDown(it.reviewId) }
            ?: throw IllegalArgumentException("Missing param")
    }
}
