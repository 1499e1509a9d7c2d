/*
 * Renders the class activity metrics screen from the view model's screen state, choosing among the
 * metrics details with a graph filter, a centered loading spinner, or a data-binding empty view
 * for errors. The graph filter is read from graphFilterState and changed through
 * selectGraphFilter. The error layout is hosted in an AndroidView whose FrameLayout is filled by
 * bindEmptyState, which rebuilds the inflated binding on every call.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.binding.EmptyScreenBinding
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import uistate.ClassesUiState

@Composable
fun ClassActivityDetailsLayout(
    modifier: Modifier = Modifier,
    metricsViewModel: PerformanceMetricsViewModel
) {
    // The delegated value recomposes this function each time screenState emits a new state.
    val uiState by metricsViewModel.screenState.collectAsState()
    val emptyViewModelState = metricsViewModel.emptyScreenViewModel

    // Binding the state to a local lets the branches smart-cast it; any other state type draws
    // nothing.
    when (val state = uiState) {
        is ClassesUiState.ContentState -> {
            // A ContentState whose data is null shows an empty area rather than a loader or error.
            state.data?.let { detailsViewState ->
                ClassActivityMetricsDetails(
                    modifier,
                    detailsViewState.metricsDetailsGraphViewState.value,
                    detailsViewState.classActivityViewState,
                    metricsViewModel.graphFilterState.value,
                    { metricsViewModel.selectGraphFilter(it) },
                    detailsViewState.showToggleBar,
                )
            }
        }

        is ClassesUiState.LoadingState -> {
            Box(
                modifier = modifier.testTag("page_loader"),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .wrapContentHeight()
                        .wrapContentWidth(),
                )
            }
        }

        is ClassesUiState.ErrorState -> {
            // The factory runs once to create the FrameLayout, while update runs again on
            // recomposition, so both paths bind the empty view.
            AndroidView(
                modifier = modifier.testTag("page_error"),
                factory = { context -> FrameLayout(context).apply { bindEmptyState(this, emptyViewModelState) } },
                update = { bindEmptyState(it, emptyViewModelState) },
            )
        }

        else -> Unit
    }
}

internal fun bindEmptyState(layout: FrameLayout, emptyViewModelState: EmptyScreenViewModel) {
    inflateEmptyState(layout, emptyViewModelState)
}

private fun inflateEmptyState(parent: FrameLayout, emptyViewModelState: EmptyScreenViewModel) {
    // Clearing first keeps repeated calls from the factory and update from stacking several empty
    // screens in one container.
    parent.removeAllViews()
    // The binding is inflated without a parent and attached by hand after its fields are set.
    val binding = EmptyScreenBinding.inflate(LayoutInflater.from(parent.context))
    // Giving the binding a lifecycle owner lets its expressions observe lifecycle-aware data from
    // the view model.
    binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
    binding.viewModel = emptyViewModelState
    parent.addView(binding.root)
}
