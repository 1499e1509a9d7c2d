/*
 * Loads performance metrics for one visit and exposes them as a loading, content or error screen
 * state. Construction starts a single fetch keyed by the args' site and visit ids. On success the
 * per-filter chart states are cached, a class summary is built from the args, and the chart for
 * the current filter is placed in the view state. On failure, network exceptions show a
 * no-connection empty screen and other errors a generic message. Filter selection later swaps the
 * displayed chart from the cache without refetching.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.weldaza.fma.core.functional.Resource2.Error
import com.weldaza.fma.core.functional.Resource2.Success
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetPerformanceMetrics
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.infinitefitnesspeninsula.R

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.LinkedHashMap

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import mapper2.chartsByFilter
import mapper2.toClassSummary
import message.ErrorMessage
import app.metrics.PerformanceMetricsParams
import uistate.ClassesUiState
import uistate.ClassesUiState.ContentState
import uistate.ClassesUiState.ErrorState
import uistate.ClassesUiState.LoadingState
import app.viewstate.MetricsDetailsGraphViewState
import app.viewstate.MetricsDetailsViewState

class PerformanceMetricsViewModel(
    private val args: PerformanceMetricsScreenArgs,
    private val getPerformanceMetrics: GetPerformanceMetrics
) : ViewModel() {

    private val mutableScreenState =
        MutableStateFlow<ClassesUiState<MetricsDetailsViewState>>(ClassesUiState.LoadingState())
    val screenState: StateFlow<ClassesUiState<MetricsDetailsViewState>> =
        mutableScreenState

    val emptyScreenViewModel = EmptyScreenViewModel()
    val graphFilterState: MutableState<GraphFilter> = mutableStateOf(GraphFilter.RPM)
    /**
     * Empty until a fetch succeeds, so lookups before then fall back to an empty
     * MetricsDetailsGraphViewState.
     */
    private var graphStates: Map<GraphFilter, MetricsDetailsGraphViewState> = LinkedHashMap()

    init {
       renderScreenData(args.siteId, args.visitId)
    }

    private fun renderScreenData(siteId: Long, visitId: Long) {
        // Resets to loading before the coroutine starts, so observers never see stale content
        // while the request runs.
        mutableScreenState.value = LoadingState()
        viewModelScope.launch {
            // SuspendComposeResult turns the interactor call into a Success or an Error, and the
            // branches below handle each case.
            when (val result = SuspendComposeResult { getPerformanceMetrics(PerformanceMetricsParams(siteId, visitId)) }) {
                is Success -> {
                    // Must be assigned before hasNoGraphData and the chart lookup run, because
                    // both read this map.
                    graphStates = chartsByFilter(result.data)
                    // Building this state calls hasNoGraphData, which may switch graphFilterState
                    // to BPM. This is why the chart is looked up only after the state is built.
                    val viewState = MetricsDetailsViewState(
                        classActivityViewState = toClassSummary(
                            metricsEntity = result.data.details,
                            siteId = args.siteId,
                            visitId = args.visitId,
                            className = args.className,
                            classDate = args.classDate,
                            classTime = args.classTime,
                            classDuration = args.classDuration,
                            classDurationDescription = args.classDurationDescription,
                            activityEntity = args.activityEntity,
                        ),
                        showToggleBar = hasNoGraphData()
                    )
                    viewState.metricsDetailsGraphViewState.value =
                        graphStates[graphFilterState.value] ?: MetricsDetailsGraphViewState()
                    mutableScreenState.value = ContentState(viewState)
                }
                is Error -> {
                    if (result.error is UnknownHostException ||
                        result.error is ConnectException ||
                        result.error is SocketTimeoutException) {
                        emptyScreenViewModel.showNoConnection()
                    } else {
                        emptyScreenViewModel.showMessage(
                            ErrorMessage(
                                message = R.string.class_detail_loading_error,
                                isDataClear = true
                            )
                        )
                    }
                    // The empty screen model is configured before the state flips, so its message
                    // is in place when the error UI appears.
                    mutableScreenState.value = ErrorState(result.error as Exception, null)
                }
            }
        }
    }

    /**
     * Returns true only when both RPM and BPM charts have usable data, meaning a bar chart with a
     * non-zero value or a line chart that is not missing data. If RPM has no usable data or no
     * entry, the filter is forced to BPM. For example, empty RPM with full BPM switches to BPM and
     * returns false. Full RPM with empty BPM keeps RPM and also returns false.
     */
    private fun hasNoGraphData(): Boolean {
        val showToggleBar = graphStates[GraphFilter.RPM]?.let {
            !it.metricsBarChartViewState.hasOnlyZeroData() ||
                    !it.metricsLineChartViewState.isMissingData()
        } ?: false

        if (!showToggleBar) {
            graphFilterState.value = GraphFilter.BPM
        }

        return showToggleBar && graphStates[GraphFilter.BPM]?.let {
            !it.metricsBarChartViewState.hasOnlyZeroData() ||
                    !it.metricsLineChartViewState.isMissingData()
        } ?: false
    }


    fun selectGraphFilter(graphFilter: GraphFilter) {
        graphFilterState.value = graphFilter
        // In loading or error states data is null, so only the filter changes. A later successful
        // load still reads the new filter.
        screenState.value.data?.run {
            metricsDetailsGraphViewState.value =
                graphStates[graphFilter] ?: MetricsDetailsGraphViewState()
        }
    }


}
