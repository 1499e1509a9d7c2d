/*
 * Loads appointments with their metrics for the last 29 days from the class data source. It looks
 * up the selected business link, the selected location and the subscriber's check-in id. From
 * these it builds a request with site, location and appointment ids plus a date window, and passes
 * it to loadClasses. The business link is fetched first because both the fallback site id and the
 * check-in id come from it.
 */
package com.weldaza.fma.feature.performancemetrics.domain.interactor

import app.metrics.AppointmentsWithMetricsParams
import app.metrics.AppointmentsWithMetricsRequest
import app.model.SiteId
import app.model.UseCase
import app.repository.ClientSource
import app.repository2.ClassDataSource
import app.time.getIsoUtcDateTime
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import metrics.model.Metric
import params.SubscriberClientIdParams
import request.BusinessLinkParams
import com.weldaza.fma.core.domain.SubscriberClientId

class GetAppointmentsWithMetricsDetails(
    private val repository: ClassDataSource,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId
) : UseCase<AppointmentsWithMetricsParams, List<Metric>?> {

    override suspend fun invoke(param: AppointmentsWithMetricsParams?): List<Metric>? {
        if (param == null) {
            throw IllegalArgumentException("Missing GetAppointmentsWithMetricsParam")
        }
        // A given siteExternalId is turned into a SiteId string to pick the link for that site;
        // without it the use case gets null params, and a null result leaves the site fallback and
        // check-in id unset.
        val businessLinkValue = getSelectedUserBusinessLink(param.siteExternalId?.let { BusinessLinkParams(siteId = SiteId(it.toString())) })?.businessLink

        val locationValue = getSelectedLocation.asSuspending()

        // -1 when no site is known
        val siteId = param.siteExternalId
            ?: businessLinkValue?.siteId?.value?.toLong()
            ?: -1L
        val locationId = locationValue.locationId
        // The check-in id is looked up only when a business link exists; otherwise it stays null
        // and reaches loadClasses as an empty client id.
        val checkInIdValue = businessLinkValue?.let {
            getSubscriberClientCheckInId(SubscriberClientIdParams(SubscriberClientId(it.clientId)))?.value
        }

        // An explicit siteExternalId takes priority over the business link's site, and a null
        // appointmentExternalIds list is sent as an empty list.
        val params = AppointmentsWithMetricsRequest(
            facilityExternalId = siteId,
            facilityLocationExternalId = locationId,
            appointmentExternalIds = param.appointmentExternalIds.orEmpty()
        )

        // Date range from 29 days ago up to now, in UTC
        val now = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC)
        // copy keeps the ids above and adds the window: startDate is formatted as a date only
        // through ISO_DATE, while endDate is a full UTC date-time from getIsoUtcDateTime.
        val newParams = params.copy(
            startDate = now
                .minusDays(29)
                .format(DateTimeFormatter.ISO_DATE)
                .orEmpty(),
            endDate = now
                .format(getIsoUtcDateTime())
                .orEmpty(),
            includeMetrics = param.includeMetrics,
        )

        // Only showSchedule selects ClientSource.Schedule; otherwise loadClasses receives a null
        // source.
        val source = if (param.showSchedule) {
            ClientSource.Schedule
        } else {
            null
        }

        val checkInIdValueOrEmpty = checkInIdValue.orEmpty()
        return repository.loadClasses(
            clientId = checkInIdValueOrEmpty,
            requestParams = newParams,
            source = source,
        )
    }
}
