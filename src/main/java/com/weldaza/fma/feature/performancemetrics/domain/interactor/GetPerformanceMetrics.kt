package com.weldaza.fma.feature.performancemetrics.domain.interactor

import app.metrics.PerformanceMetricsParams
import app.metrics.PerformanceMetricsRequest
import app.model.SiteId
import app.model.UseCase
import app.params.BusinessLinkParams
import app.repository2.ClassDataSource
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import metrics.model.MetricsEntity
import params.SubscriberClientIdParams

class GetPerformanceMetrics(
    private val repository: ClassDataSource,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId
) : UseCase<PerformanceMetricsParams, MetricsEntity?> {

    override suspend fun invoke(param: PerformanceMetricsParams?): MetricsEntity? {
        if (param == null) {
            throw IllegalArgumentException("Missing required GetPerformanceMetricsParam param")
        }
        val businessLinkValue = getSelectedUserBusinessLink(
            BusinessLinkParams(siteId = SiteId(param.siteId))
        )?.businessLink

        val locationValue = getSelectedLocation()

        // -1 when no site is known
        val siteId = businessLinkValue?.siteId?.externalId ?: -1L
        val locationId = locationValue.externalLocationId
        val checkInIdValue = businessLinkValue?.let {
            getSubscriberClientCheckInId(SubscriberClientIdParams(it.clientId))?.checkInId
        }
        val params = PerformanceMetricsRequest(
            siteId = siteId,
            locationId = locationId,
            includePracticeSummary = true
        )

        val checkInIdValueOrEmpty = checkInIdValue.orEmpty()
        return repository.loadVisitDetails(
            id = checkInIdValueOrEmpty,
            classVisitId = param.visitId,
            request = params
        ) ?: throw IllegalArgumentException("Missing required GetPerformanceMetricsParam param")
    }
}
