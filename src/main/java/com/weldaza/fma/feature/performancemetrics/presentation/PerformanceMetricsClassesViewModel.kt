/*
 * Loads the client's classes with metrics once, when the view model is created, and publishes
 * loading, content or error through uiState. On error it also sets the companion
 * EmptyScreenViewModel to a no-connection or a generic-error message.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.metrics.AppointmentsWithMetricsParams
import app.viewstate.ClassActivityViewState
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.infinitefitnesspeninsula.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mapper2.toScheduleItems
import message.ErrorMessage
import uistate.ClassesUiState

/** "Your activity": the client's classes with metrics over the last weeks, newest first. */
class PerformanceMetricsClassesViewModel(
    private val getAppointmentsWithMetricsDetails: GetAppointmentsWithMetricsDetails,
) : ViewModel() {
    /**
     * Starts in the loading state until the single request in init finishes; nothing here loads it
     * again.
     */
    private val mutableUiState =
        MutableStateFlow<ClassesUiState<List<ClassActivityViewState>>>(ClassesUiState.LoadingState())
    val uiState: StateFlow<ClassesUiState<List<ClassActivityViewState>>> = mutableUiState

    val emptyViewModelState = EmptyScreenViewModel()

    init {
        viewModelScope.launch {
            val params = AppointmentsWithMetricsParams(includeMetrics = true, showSchedule = true)
            // The outcome arrives as a Resource2 success or error; a null success list becomes an
            // empty content list.
            when (val result = SuspendComposeResult { getAppointmentsWithMetricsDetails(params) }) {
                is Resource2.Success -> mutableUiState.value = ClassesUiState.ContentState(result.data.orEmpty().toScheduleItems(null))
                is Resource2.Error -> {
                    // Unknown host, refused connection and socket timeout count as being offline;
                    // any other error shows the generic message.
                    if (result.error is UnknownHostException || result.error is ConnectException ||
                        result.error is SocketTimeoutException) {
                        emptyViewModelState.showNoConnection()
                    } else {
                        emptyViewModelState.showMessage(ErrorMessage(R.string.generic_error_message))
                    }
                    mutableUiState.value = ClassesUiState.ErrorState(result.error as Exception, null)
                }
            }
        }
    }
}
