/*
 * Files an abuse report against a review. It gathers the selected gym's site and location, the
 * primary user profile and the owner id, then passes them with the review to the abuse report
 * repository. The three lookups run one after another before the repository call. A null review
 * and a null repository result both end in an exception, never a result.
 */
package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import params2.GetPrimaryConnectUserProfileParam
import app.model.RatingEntity
import app.model.ReportAbuseResult
import app.model.UseCase
import owner.GetOwnerIdUseCase
import app.repository.AbuseReportRepository

class ReportReviewAbuse(
    private val abuseReportRepository: AbuseReportRepository,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getPrimaryConnectUserProfile: GetPrimaryConnectUserProfile,
    private val getOwnerId: GetOwnerIdUseCase
) : UseCase<RatingEntity, ReportAbuseResult> {

    override suspend operator fun invoke(param: RatingEntity?): ReportAbuseResult {
        // A null rating fails with IllegalArgumentException before any lookup runs.
        if (param == null) {
            throw IllegalArgumentException("Missing param")
        }

        val gymInfo = getSelectedGymInfo()
        // The profile is fetched without forcing a refresh, and this call suspends until it
        // returns.
        val user = getPrimaryConnectUserProfile.asSuspending(GetPrimaryConnectUserProfileParam(forceRefresh = false))
        val ownerId = getOwnerId()

        // The site id is widened with toLong(), and the profile's username is sent as the email.
        // If reportReview returns null, it becomes an IllegalStateException with the message
        // "Missing user info", whatever the actual cause.
        return abuseReportRepository
            .reportReview(
                siteId = gymInfo.siteId.toLong(),
                locationId = gymInfo.siteLocationId,
                ownerId = ownerId,
                userId = user.identityUserId.value,
                firstName = user.firstName,
                lastName = user.lastName,
                email = user.username,
                review = param
            ) ?: throw IllegalStateException("Missing user info")
    }
}
