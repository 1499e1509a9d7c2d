/*
 * Shows the profile metrics tab as a white, vertically scrolling Box that takes part in nested
 * scrolling with a hosting View hierarchy. It reads the view model's UI state on each
 * recomposition and picks what to draw from it. An error state hosts a View-based empty screen,
 * bound to the view model's emptyScreenViewModel, inside an AndroidView. A content state passes
 * the summary and the selected filter to MetricsLayout, which sends filter picks back through
 * selectFilter. Any other state draws nothing.
 */
package com.weldaza.fma.feature.profile.presentation.metrics.compose

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.binding.EmptyScreenBinding
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.profile.ProfileMetricsViewModel
import uistate.ClassesUiState

@Composable
fun ProfileMetricsLayout(
    metricsViewModel: ProfileMetricsViewModel,
    navigateToMetricsClassesActivity: () -> Unit
) {
    // This connection hands the Box's scroll events to an enclosing View-based scrolling parent,
    // so both scroll together rather than fighting.
    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    Box(
        modifier = Modifier
            .background(Color.White)
            .nestedScroll(nestedScrollInterop)
            .verticalScroll(rememberScrollState())
    ) {
        // collectAsState subscribes to the flow, and each new value recomposes this block so the
        // when below is re-evaluated.
        val uiState = metricsViewModel.uiState.collectAsState()
        val emptyScreenViewModelState = metricsViewModel.emptyScreenViewModel
        when (uiState.value) {
            is ClassesUiState.ErrorState -> {

                // The factory builds the FrameLayout once. The update lambda runs again on
                // recomposition and inflates the empty screen afresh each time.
                AndroidView(
                    modifier = Modifier
                        .testTag("metrics_tab_error_message")
                        .fillMaxWidth(),
                    factory = { context ->
                        FrameLayout(context)
                            .also { updateEmptyState(it, emptyScreenViewModelState) }
                    },
                    update = {
                        updateEmptyState(it, emptyScreenViewModelState)
                    }
                )
            }

            is ClassesUiState.ContentState -> {
                // A ContentState whose summary is null shows an empty tab.
                uiState.value.summary?.let { summary ->
                    MetricsLayout(
                        summary = summary,
                        onFilterSelected = { filter ->
                            metricsViewModel.selectFilter(filter)
                        },
                        onNavigateToClasses = navigateToMetricsClassesActivity,
                        selectedFilter = metricsViewModel.selectedFilter.value
                    )
                }
                uiState.value.toString()
            }

            else -> {
            }
        }
    }
}

private fun updateEmptyState(
    frameLayout: FrameLayout,
    emptyViewModelState: EmptyScreenViewModel,
) = frameLayout.inflateEmptyState(emptyViewModelState)

private fun FrameLayout.inflateEmptyState(
    emptyViewModelState: EmptyScreenViewModel,
) {
    // Each update pass inflates a new binding, so earlier children must be removed first or the
    // empty screens would stack up.
    removeAllViews()
    EmptyScreenBinding
        .inflate(LayoutInflater.from(context))
        .apply {
            // The binding takes its lifecycle owner from the view tree, so that bound observable
            // data can drive the views.
            lifecycleOwner = this@inflateEmptyState.findViewTreeLifecycleOwner()
            viewModel = emptyViewModelState
        }
        .also { addView(it.root) }
}
