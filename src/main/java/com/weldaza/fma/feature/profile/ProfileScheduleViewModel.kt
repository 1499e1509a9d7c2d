/*
 * Loads the logged-in user's schedule visits into LiveData, adds per-site metrics to previous
 * class visits when the current location enables metrics, and turns livestream requests into
 * navigation events. fetchVisits is the main path. It cancels any earlier collection and collects
 * the visits flow in viewModelScope. The loading flag follows the flow's start, error and
 * completion, and each emission is posted as a Resource2. The metric step changes the same list
 * entries that are then posted, so observers see metrics on the visits themselves. Each cancel
 * call builds its own flow and its own LiveData.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.asComposeResult
import com.weldaza.fma.feature.book.domain.interactor.IsAppointmentDetailV2Enabled
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.domain.interactor.CancelVisit
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.LivestreamEvent
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.mindbodyonline.connect.utils.Endpoint
import app.core.ApiUrls
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import metrics.model.Metric
import app.metrics.AppointmentsWithMetricsParams
import app.model.SiteId
import app.model.ResultState
import app.model.VisitEntity

class ProfileScheduleViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getProfileScheduleVisits: GetProfileScheduleVisits,
    private val cancelVisit: CancelVisit,
    internal val buildUriWithNonce: BuildUriWithNonce,
    private val getAppointmentsWithMetrics: GetAppointmentsWithMetrics,
    private val getWapGlobalSettings: GetLocationFlow,
    val isNewAppointmentDetailEnabled: IsAppointmentDetailV2Enabled
) : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading
    private val _visits = MutableLiveData<Resource2<List<VisitEntityPresentationState>>>()
    val visits: LiveData<Resource2<List<VisitEntityPresentationState>>> get() = _visits
    internal val _navigationEvents = OneShotMutableLiveData<LivestreamEvent>()
    val navigationEvents: LiveData<LivestreamEvent> get() = _navigationEvents
    /**
     * Holds the current visits collection so that a repeated fetchVisits replaces it instead of
     * running a second one; it is null until the first fetch.
     */
    private var visitsJob: Job? = null

    fun cancel(
        visitEntity: VisitEntity,
        loadingEvent: (Boolean) -> Unit
    ): LiveData<Resource2<Boolean>> {
        // Each call starts a new cancelVisit flow; asLiveData collects it only while the returned
        // LiveData has an active observer.
        return cancelVisit(visitEntity)
            .onStart(ProfileScheduleViewModelCancelClosure(loadingEvent))
            .asComposeResult()
            .onEach(ProfileScheduleViewModelCancelClosure2(loadingEvent))
            .asLiveData()
    }

    fun processLivestreamUrl(
        item: VisitEntity,
        livestreamUrl: String?,
        loadingEvent: ((Boolean) -> Unit)?
    ) {
        // A null, empty or whitespace-only URL ends the call with Unavailable before the visit's
        // timing is checked.
        if (livestreamUrl.isNullOrBlank()) {
            _navigationEvents.postValue(LivestreamEvent.Unavailable)
            return
        }
        when {
            item.hasEnded -> _navigationEvents.postValue(LivestreamEvent.Ended)
            item.isEndingSoon -> viewModelScope.launch(
                block = ProfileScheduleViewModelProcessLivestreamUrlClosure(loadingEvent, this, livestreamUrl)
            )
            else -> _navigationEvents.postValue(LivestreamEvent.Unavailable)
        }
    }

    fun fetchVisits() {
        // Against the development endpoint or for a logged-out user nothing is fetched, and
        // loading and visits keep their previous values.
        if (ApiUrls.currentEndpoint() == Endpoint.DEVELOPMENT) {
            return
        }
        if (!getUserLoginStatus.isLoggedIn()) return

        // Cancelling the earlier job stops two collections from posting interleaved results.
        visitsJob?.cancel()

        val newJob = getProfileScheduleVisits()
            .onStart { _loading.postValue(true) }
            .catch {
                _loading.postValue(false)
                _visits.postValue(Resource2.error(it))
            }
            .onEach { newVisits ->
                _loading.postValue(false)

                // Settings are read again on every emission, so a location change between
                // emissions decides whether metrics are applied to the next list.
                val wapSettings = getWapGlobalSettings.getCurrentLocation()
                if (!wapSettings.metricsEnabled) {
                    _visits.postValue(Resource2.success(newVisits))
                    return@onEach
                }

                // Example: previous class visits 11 and 12 at site 5 and visit 21 at site 7 group
                // into {5: [11, 12], 7: [21]}, which gives two metric requests.
                val previousVisitsBySite = groupPreviousVisitsByClass(newVisits)

                if (previousVisitsBySite.isEmpty()) {
                    _visits.postValue(Resource2.success(newVisits))
                    return@onEach
                }

                previousVisitsBySite.forEach { (siteId, siteClassInstances) ->
                    val metricsResult = SuspendComposeResult.of {
                        // With ids 11 and 12 the request carries appointmentExternalIds "11,12";
                        // the site value must be numeric for toLong.
                        val classInstances = siteClassInstances.map { it.classInstanceId }
                        val request = AppointmentsWithMetricsParams(
                            siteExternalId = siteId.value.toLong(),
                            appointmentExternalIds = classInstances.joinToString(",")
                        )
                        getAppointmentsWithMetrics(request)
                    }
                    // A site whose request fails is skipped, so its visits are posted without
                    // metrics while other sites still get theirs; null data applies nothing.
                    if (metricsResult is Resource2.Success) {
                        applyMetrics(newVisits, metricsResult.data ?: emptyList())
                    }
                }
                // Posted once, after all sites are processed, with the same list that applyMetrics
                // changed in place.
                _visits.postValue(Resource2.success(newVisits))
            }
            .onCompletion { _loading.postValue(false) }

        visitsJob = newJob.launchIn(viewModelScope)
    }

    // Attaches each metric to the previous class visit with the matching class instance id.
    private fun applyMetrics(
        newVisits: List<VisitEntityPresentationState>,
        data: List<Metric>
    ) {
        // The instance id is compared as a string with metric.externalId. A metric with no match
        // is dropped, and if ids repeat only the first matching visit receives it.
        data.forEach { metric ->
            val success = (newVisits.firstOrNull { state ->
                state is VisitEntityPresentationState.Visit &&
                        state.direction == VisitEntityDirection.PREVIOUS &&
                        state.visitEntity.details is ResultState.ClassVisit &&
                        (state.visitEntity.details as ResultState.ClassVisit).classDetails.classInstanceId.toString() == metric.externalId
            } as VisitEntityPresentationState.Visit?)?.visitEntity?.details as? ResultState.ClassVisit
            success?.classDetails?.visitMetricsEntity = metric
        }
    }

    // Groups the previous class visits by their site so metrics can be requested per site.
    private fun groupPreviousVisitsByClass(list: List<VisitEntityPresentationState>) = list
        .filter {
            it is VisitEntityPresentationState.Visit &&
                    it.direction == VisitEntityDirection.PREVIOUS &&
                    it.visitEntity.details is ResultState.ClassVisit
        }
        .map {
            // This cast depends on the filter above keeping only Visit entries with ClassVisit
            // details.
            it as VisitEntityPresentationState.Visit
            val details =
                (it.visitEntity.details as ResultState.ClassVisit).classDetails
            SiteClassInstance(it.visitEntity.location.siteId.toString(), details.classInstanceId)
        }
        .groupBy { SiteId(it.siteId) }

    /**
     * The site id is kept as a string here and wrapped in SiteId only for grouping.
     */
    private data class SiteClassInstance(val siteId: String, val classInstanceId: Long)
}
