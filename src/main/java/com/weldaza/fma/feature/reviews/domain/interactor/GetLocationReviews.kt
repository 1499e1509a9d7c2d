/*
 * Builds the reviews list in three steps. It reads the selected gym, fetches the review ids the
 * user reported for that gym's site and location, then asks for one page of reviews for the
 * location id in CredentialsManager. Reported reviews are dropped before mapping to RatingEntity,
 * so a result can hold fewer than PAGE_SIZE items.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import app.mapper2.toReviewEntity
import app.model.RatingEntity
import app.model.UseCase
import app.repository.AbuseReportRepository
import com.weldaza.fma.core.data.remote.ProfileRemoteRepository
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import credentials.CredentialsManager

/** The reviews of the selected studio (its master location), less those the user reported. */
class GetLocationReviews(
    private val reviewsService: ProfileRemoteRepository,
    private val abuseReportRepository: AbuseReportRepository,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val credentialsManager: CredentialsManager,
) : UseCase<Unit, List<RatingEntity>> {
    override suspend fun invoke(param: Unit?): List<RatingEntity> {
        val gymInfo = getSelectedGymInfo()
        val blocked = abuseReportRepository.getBlockedReviewIds(gymInfo.siteId.toLong(), gymInfo.siteLocationId)
        // Only offset 0 with PAGE_SIZE (50) is requested, so a studio with 60 reviews gets its
        // first 50 minus any reported ones.
        return reviewsService.getReviews(credentialsManager.locationId, 0, PAGE_SIZE)
            .filter { it.getId() !in blocked }
            .map { it.toReviewEntity() }
    }

    companion object {
        private const val PAGE_SIZE = 50
    }
}
