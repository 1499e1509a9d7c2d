/*
 * Loads the client's classes with metrics once, when the view model is created, and exposes them
 * as a StateFlow map keyed by MetricsFilter. Compose picks the entry to show through
 * selectedFilter. Failures set ErrorState and configure emptyScreenViewModel with either a
 * no-connection screen or a generic message. Nothing here reloads after a failure.
 */
package com.weldaza.fma.feature.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.metrics.AppointmentsWithMetricsParams
import app.viewstate.MetricsSummaryViewState
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import com.weldaza.infinitefitnesspeninsula.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mapper2.groupByFilter
import message.ErrorMessage
import uistate.ClassesUiState

/** The profile's Metrics tab: the client's classes with metrics, summed up by day, week and month. */
class ProfileMetricsViewModel(
    private val getAppointmentsWithMetricsDetails: GetAppointmentsWithMetricsDetails,
) : ViewModel() {
    private val mutableUiState =
        MutableStateFlow<ClassesUiState<Map<MetricsFilter, MetricsSummaryViewState>>>(ClassesUiState.LoadingState())
    val uiState: StateFlow<ClassesUiState<Map<MetricsFilter, MetricsSummaryViewState>>> = mutableUiState

    val emptyScreenViewModel = EmptyScreenViewModel()

    /**
     * This is Compose state, so composables that read it recompose when selectFilter changes it.
     * It starts on Daily.
     */
    val selectedFilter: MutableState<MetricsFilter> = mutableStateOf(MetricsFilter.Daily)

    init {
        viewModelScope.launch {
            val params = AppointmentsWithMetricsParams(includeMetrics = true)
            // SuspendComposeResult turns the suspend call's outcome into a Resource2 success or
            // error.
            when (val result = SuspendComposeResult { getAppointmentsWithMetricsDetails(params) }) {
                is Resource2.Success -> mutableUiState.value = ClassesUiState.ContentState(result.data.orEmpty().groupByFilter())
                is Resource2.Error -> {
                    // Host, connect and timeout failures get the no-connection screen. Every other
                    // error gets the generic message.
                    if (result.error is UnknownHostException || result.error is ConnectException ||
                        result.error is SocketTimeoutException) {
                        emptyScreenViewModel.showNoConnection()
                    } else {
                        emptyScreenViewModel.showMessage(ErrorMessage(R.string.generic_error_message))
                    }
                    // The error is kept in the state, while the text shown for it lives in
                    // emptyScreenViewModel.
                    mutableUiState.value = ClassesUiState.ErrorState(result.error as Exception, null)
                }
            }
        }
    }

    fun selectFilter(filter: MetricsFilter) {
        // Only the selection changes, and no new request is made.
        selectedFilter.value = filter
    }
}
