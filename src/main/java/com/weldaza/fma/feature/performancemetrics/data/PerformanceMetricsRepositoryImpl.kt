/*
 * Loads a client's class appointments from the v2 service and visit details from the v1 service.
 * loadClasses picks the path: with metrics requested it pages the remote service, reads the
 * metrics store, or uses the store and falls back to remote when the store is empty; without
 * metrics it makes one unpaged request. Paged loads keep only appointments with metrics, map them
 * with the facility's site id and save non-null results to the store.
 */
package com.weldaza.fma.feature.performancemetrics.data

import com.mindbodyonline.fitmetrix.api.model.performancemetricsv2.AppointmentWithMetrics
import app.result.buildHttpException
import metrics.MetricsStore
import mapper2.toAppointment
import mapper2.toSessionRecord
import metrics.model.Metric
import metrics.model.MetricsEntity
import app.repository2.ClassDataSource
import app.metrics.AppointmentsWithMetricsRequest
import app.metrics.PerformanceMetricsRequest
import metricsv1.ContentService
import metricsv2.PerformanceMetricsService
import app.repository.ClientSource

internal class PerformanceMetricsRepositoryImpl(
    private val v1Service: ContentService,
    private val v2Service: PerformanceMetricsService,
    private val performanceMetricsCache: MetricsStore,
) : ClassDataSource {

    private fun cachedAppointments() = performanceMetricsCache.getMetrics()

    private suspend fun fetchAppointmentsWithMetricDetailsRemote(
        clientId: String,
        initPageIndex: Int = 1,
        requestParams: AppointmentsWithMetricsRequest,
    ): List<Metric>? {
        // Starts empty and becomes null only when an empty page arrives while nothing has been
        // collected, so the method then returns null rather than an empty list.
        var appointmentsWithMetrics: MutableList<AppointmentWithMetrics>? = mutableListOf()
        var lastPage: List<AppointmentWithMetrics> = emptyList()

        // Fetches one page and throws an HTTP exception on failure. It stores the unfiltered page
        // in lastPage so that the loop compares the raw page size with pageSize.
        suspend fun loadAppointments(pageIndex: Int) {
            val response = v2Service.getAppointmentsWithMetrics(clientId, requestParams.toQueryMap(pageIndex))
            if (!response.isSuccessful) {
                throw response.errorBody().buildHttpException(response.code())
            }

            val body = response.body()
            if (body == null) {
                lastPage = emptyList()
                return
            }
            if (body.isNotEmpty()) {
                lastPage = body
                appointmentsWithMetrics?.addAll(body.filter { it.hasMetrics == true })
            } else {
                lastPage = emptyList()
                appointmentsWithMetrics = if (appointmentsWithMetrics.isNullOrEmpty()) null else appointmentsWithMetrics
            }
        }

        // With pageSize 20, pages of 20, 20 and 7 items take three requests. A last page of
        // exactly 20 items takes one more request, which comes back empty.
        var page = initPageIndex
        loadAppointments(page)
        // A full page means more pages may follow
        while (lastPage.size == requestParams.pageSize) {
            page += 1
            loadAppointments(page)
        }

        // The store is written only for a non-null result, so an empty first page leaves it
        // unchanged.
        return appointmentsWithMetrics
            ?.map {
                it.toAppointment(
                    siteId = requestParams.facilityExternalId
                )
            }
            ?.also { performanceMetricsCache.setMetrics(it) }
    }

    private suspend fun fetchAppointmentsWithMetrics(
        clientId: String,
        requestParams: AppointmentsWithMetricsRequest,
    ): List<Metric>? {
        // One request with no page index; the body is mapped without the hasMetrics filter and is
        // not stored.
        val response = v2Service.getAppointmentsWithMetrics(clientId, requestParams.toQueryMap())
        if (!response.isSuccessful) {
            throw response.errorBody().buildHttpException(response.code())
        }
        return response.body()?.map {
            it.toAppointment(siteId = requestParams.facilityExternalId)
        }
    }

    override suspend fun loadClasses(
        clientId: String,
        requestParams: AppointmentsWithMetricsRequest,
        source: ClientSource?
    ): List<Metric>? {
        if (requestParams.includeMetrics) {
            // Cache returns the store even when it is empty, while a null or any other source
            // treats an empty store as a miss.
            return when (source) {
                ClientSource.Remote -> fetchAppointmentsWithMetricDetailsRemote(
                    clientId = clientId,
                    requestParams = requestParams
                )

                ClientSource.Cache -> cachedAppointments()
                else -> cachedAppointments().takeIf { it.isNotEmpty() }
                    ?: fetchAppointmentsWithMetricDetailsRemote(clientId, requestParams = requestParams)

            }
        } else {
            return fetchAppointmentsWithMetrics(
                clientId = clientId,
                requestParams = requestParams,
            )
        }

    }

    override suspend fun loadVisitDetails(
        clientId: String,
        visitId: Long,
        requestParams: PerformanceMetricsRequest,
    ): MetricsEntity {
        val response = v1Service.getPerformanceMetrics(clientId, visitId, requestParams.toQueryMap())
        return response.toSessionRecord()
    }
}
