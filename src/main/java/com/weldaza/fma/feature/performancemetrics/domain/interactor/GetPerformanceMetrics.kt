/*
 * Fetches the metrics entity for a single visit. The business link comes only from param.siteId,
 * and the selected location supplies the location id. The link's client id gives the check-in id,
 * and these feed a request to loadVisitDetails. Unlike the appointments use case, a null
 * repository result raises an exception instead of being returned.
 */
package com.weldaza.fma.feature.performancemetrics.domain.interactor

import app.metrics.PerformanceMetricsParams
import app.metrics.PerformanceMetricsRequest
import app.model.SiteId
import app.model.UseCase
import request.BusinessLinkParams
import app.repository2.ClassDataSource
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import metrics.model.MetricsEntity
import params.SubscriberClientIdParams
import com.weldaza.fma.core.domain.SubscriberClientId

class GetPerformanceMetrics(
    private val repository: ClassDataSource,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId
) : UseCase<PerformanceMetricsParams, MetricsEntity> {

    override suspend fun invoke(param: PerformanceMetricsParams?): MetricsEntity {
        if (param == null) {
            throw IllegalArgumentException("Missing required GetPerformanceMetricsParam param")
        }
        // There is no fallback to the selected link here, so an unmatched site leads to a site id
        // of -1 and an empty client id.
        val businessLinkValue = getSelectedUserBusinessLink(
            BusinessLinkParams(siteId = SiteId(param.siteId.toString()))
        )?.businessLink

        val locationValue = getSelectedLocation.asSuspending()

        // -1 when no site is known
        val siteId = businessLinkValue?.siteId?.value?.toLong() ?: -1L
        val locationId = locationValue.locationId
        // When no link was found, no check-in lookup is made.
        val checkInIdValue = businessLinkValue?.let {
            getSubscriberClientCheckInId(SubscriberClientIdParams(SubscriberClientId(it.clientId)))?.value
        }
        val params = PerformanceMetricsRequest(
            facilityExternalId = siteId,
            facilityExternalLocationId = locationId,
            usingProfileExternalId = true
        )

        val checkInIdValueOrEmpty = checkInIdValue.orEmpty()
        // A null result is turned into the same IllegalArgumentException message used for a
        // missing parameter, so the non-null MetricsEntity return type holds.
        return repository.loadVisitDetails(
            clientId = checkInIdValueOrEmpty,
            visitId = param.visitId,
            requestParams = params
        ) ?: throw IllegalArgumentException("Missing required GetPerformanceMetricsParam param")
    }
}
