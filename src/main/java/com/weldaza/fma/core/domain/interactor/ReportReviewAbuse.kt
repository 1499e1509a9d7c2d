package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo2
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import app.model.RatingEntity
import app.model.ReportAbuseResult
import app.model.UseCase
import owner.GetOwnerIdUseCase
import app.repository.AbuseReportRepository

class ReportReviewAbuse(
    private val abuseReportRepository: AbuseReportRepository,
    private val getSelectedGymInfo: GetGymInfo2,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val getOwnerId: GetOwnerIdUseCase
) : UseCase<RatingEntity, ReportAbuseResult> {

    override suspend operator fun invoke(param: RatingEntity?): ReportAbuseResult {
        if (param == null) {
            throw IllegalArgumentException("Missing param")
        }

        val gymInfo = getSelectedGymInfo()
        val user = getPrimaryUserIdentityInfo() ?: throw IllegalStateException("Missing user info")
        val ownerId = getOwnerId()

        return abuseReportRepository
            .reportAbuse(
                siteId = gymInfo.siteId,
                locationId = gymInfo.locationId,
                ownerId = ownerId,
                userId = user.profile.userId,
                firstName = user.firstName,
                lastName = user.lastName,
                email = user.email,
                ratingReview = param
            ) ?: throw IllegalStateException("Missing user info")
    }
}
