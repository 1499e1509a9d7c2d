/*
 * Holds the visit shown on the last-visit card and derives from it which widgets appear: staff
 * image, review button or rating bar, spot reservation icon and label, and the metrics button.
 * setLastVisit posts the visit and, if the current location enables metrics, loads that
 * appointment's metrics into mutableMetrics. Gym settings collected at init set the
 * reviews-enabled flag, which the review button and rating bar combine with whether the visit
 * already has a review id. addMetricsToLastVisit and emitLastVisitResult read current values, so
 * they only act once setLastVisit's posted visit has been delivered.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.metrics.AppointmentsWithMetricsParams
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeResultFlow
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.home.presentation.SpotReservationState
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.launch
import app.mapper3.toProgramEntity
import app.mapper3.toReviewEntity
import metrics.model.Metric as PerformanceMetricEntity

class LastVisitViewModel(
    val getGymSettings: GetGymSettings,
    private val getAppointmentsWithMetrics: GetAppointmentsWithMetrics,
    private val getWapGlobalSettings: GetLocationFlow
) : ViewModel() {

    private val mutableLastVisit = MutableLiveData<LastVisitState>()
    val lastVisit: LiveData<LastVisitState> = mutableLastVisit

    private val mutableReviewsEnabled = MutableLiveData<Boolean>()

    /**
     * True only when reviews are enabled and the visit has no review id; both flags start false,
     * so it stays false until both sources have emitted.
     */
    private val showReviewButton = MediatorLiveData<Boolean>().apply {
        var reviewsEnabled = false
        var notReviewed = false

        fun update() = reviewsEnabled && notReviewed

        addSource(mutableReviewsEnabled) {
            reviewsEnabled = it
            value = update()
        }
        addSource(lastVisit) {
            notReviewed = it.reviewId == null
            value = update()
        }
    }

    val shouldShowStaffImage = lastVisit.map { !it.staffImageUrl.isNullOrEmpty() }

    /**
     * Mirrors showReviewButton but needs an existing review id, so the rating bar and review
     * button are never both true.
     */
    val shouldShowRatingBar = MediatorLiveData<Boolean>().apply {
        var reviewsEnabled = false
        var reviewed = false

        fun update() = reviewsEnabled && reviewed

        addSource(mutableReviewsEnabled) {
            reviewsEnabled = it
            value = update()
        }
        addSource(lastVisit) {
            reviewed = it.reviewId != null
            value = update()
        }
    }

    private val mutableNavigation = OneShotMutableLiveData<CalendarHelper>()
    val navigation: LiveData<CalendarHelper> = mutableNavigation

    /**
     * Any reservation state other than Reserved maps to null, which hides both the icon and the
     * label below.
     */
    val spotReservation: LiveData<SpotReservationState.Reserved?> = lastVisit.map { it.spotReservationState as? SpotReservationState.Reserved }

    val spotReservationIconUrl: LiveData<String?> = spotReservation.map { it?.iconUrl }
    val showSpotReservationIcon: LiveData<Boolean> = spotReservationIconUrl.map { !it.isNullOrEmpty() }
    val showSpotReservationLabel: LiveData<Boolean> = spotReservation.map { it != null }

    private val mutableMetrics = MutableLiveData<PerformanceMetricEntity?>()
    private val mutableLastVisitUpdates = OneShotMutableLiveData<LastVisitState?>()
    val lastVisitUpdates: LiveData<LastVisitState?> = mutableLastVisitUpdates
    val shouldShowViewMetricsButton = mutableMetrics.map { it?.showViewMetricsButton ?: false }

    // The review button keeps its space while the metrics button is shown
    val reviewButtonVisibility = MediatorLiveData<Int>().apply {
        var reviewButtonShown = false
        var metricsButtonShown = false

        // The review button takes priority: review false and metrics true gives INVISIBLE, while
        // both false gives GONE.
        fun update() = when {
            reviewButtonShown -> View.VISIBLE
            metricsButtonShown -> View.INVISIBLE
            else -> View.GONE
        }

        addSource(showReviewButton) {
            reviewButtonShown = it
            value = update()
        }
        addSource(shouldShowViewMetricsButton) {
            metricsButtonShown = it
            value = update()
        }
    }

    init {
        viewModelScope.launch {
            composeResultFlow(getGymSettings()).collect { result ->
                if (result is Resource.Success) {
                    // Null settings data counts as reviews disabled; results that are not Success
                    // post nothing.
                    mutableReviewsEnabled.postValue(result.data?.reviewsEnabled ?: false)
                }
            }
        }
    }

    /**
     * Posts a copy of the current visit with the loaded metrics; without metrics the appointment
     * id falls back to 0, and with no visit set a null update is posted.
     */
    fun addMetricsToLastVisit() {
        mutableLastVisitUpdates.postValue(
            mutableLastVisit.value?.copy(
                visitMetricsAppointmentId = mutableMetrics.value?.appointmentId ?: 0,
                activityEntity = mutableMetrics.value?.activityEntity
            )
        )
    }

    /**
     * A visit with a review id navigates with a timed entry built from its review entity,
     * otherwise with an untimed entry built from its program entity; nothing is posted while no
     * visit is set.
     */
    fun emitLastVisitResult() {
        lastVisit.value?.let { lastVisit ->
            if (lastVisit.reviewId != null) {
                mutableNavigation.postValue(CalendarHelper.TimedVisitTime(lastVisit.toReviewEntity()))
            } else {
                mutableNavigation.postValue(CalendarHelper.UntimedVisitTime(lastVisit.toProgramEntity()))
            }
        }
    }

    fun setLastVisit(entity: LastVisitState) {
        // postValue delivers later on the main thread, so lastVisit.value can still hold the
        // previous visit right after this call.
        mutableLastVisit.postValue(entity)

        viewModelScope.launch {
            // Only an explicit true triggers the fetch; a null flag counts as disabled.
            if (getWapGlobalSettings.getCurrentLocation().enableMetrics == true) {
                getMetricsForLastVisit(entity)
            }
        }
    }

    private fun getMetricsForLastVisit(entity: LastVisitState) {
        viewModelScope.launch {
            val result = SuspendComposeResult.compose {
                // The visit's instance id is sent as the external appointment id, and only the
                // first returned entry is kept.
                getAppointmentsWithMetrics(AppointmentsWithMetricsParams(appointmentExternalIds = entity.instanceId.toString()))
            }
            if (result is Resource.Success) {
                mutableMetrics.postValue(result.data?.firstOrNull())
            } else if (result is Resource.Error) {
                // An error clears the metrics, which hides the metrics button.
                mutableMetrics.postValue(null)
            }
        }
    }
}
