/*
 * Fetches metrics for a list of appointments at the user's site and selected location. A business
 * link is resolved first, then the selected location is read, then a check-in id is derived from
 * the link's client id. These values build a schedule-sourced request for the class data source. A
 * null result from that source is returned unchanged.
 */
package com.weldaza.fma.feature.performancemetrics.domain.interactor

import app.metrics.AppointmentsWithMetricsParams
import app.metrics.AppointmentsWithMetricsRequest
import app.model.SiteId
import app.model.UseCase
import request.BusinessLinkParams
import app.repository.ClientSource
import app.repository2.ClassDataSource
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import metrics.model.Metric
import params.SubscriberClientIdParams
import com.weldaza.fma.core.domain.SubscriberClientId

class GetAppointmentsWithMetrics(
    private val repository: ClassDataSource,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId
) : UseCase<AppointmentsWithMetricsParams, List<Metric>?> {

    override suspend fun invoke(param: AppointmentsWithMetricsParams?): List<Metric>? {
        if (param == null) {
            throw IllegalArgumentException("Missing GetAppointmentsWithMetricsParam")
        }
        // Falls back to the currently selected business link when the site has none
        val businessLinkValue = param.siteExternalId?.let {
            // The fallback after this block also applies when this site-specific lookup returns
            // null, not only when siteExternalId itself is null.
            getSelectedUserBusinessLink(BusinessLinkParams(siteId = SiteId(it.toString())))?.businessLink
        } ?: getSelectedUserBusinessLink()?.businessLink

        val locationValue = getSelectedLocation.asSuspending()

        // -1 when no site is known
        val siteId = businessLinkValue?.siteId?.value?.toLong() ?: -1L
        val locationId = locationValue.locationId
        // The check-in id is looked up only when a link was found; without a link it stays null.
        val checkInIdValue = businessLinkValue?.let {
            getSubscriberClientCheckInId(SubscriberClientIdParams(SubscriberClientId(it.clientId)))?.value
        }

        val params = AppointmentsWithMetricsRequest(
            facilityExternalId = siteId,
            facilityLocationExternalId = locationId,
            appointmentExternalIds = param.appointmentExternalIds.orEmpty()
        )
        // An absent check-in id is passed as an empty string because loadClasses takes a non-null
        // client id.
        val checkInIdValueOrEmpty = checkInIdValue.orEmpty()
        // Returns the repository's nullable list directly, matching this use case's nullable
        // result type.
        return repository.loadClasses(
            clientId = checkInIdValueOrEmpty,
            requestParams = params,
            source = ClientSource.Schedule
        )
    }
}
