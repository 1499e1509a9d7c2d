/*
 * Renders the classes activity list from the view model's UI state, choosing between nothing, a
 * Compose list and a view-based empty screen. In the error case the empty screen is a data-binding
 * layout hosted in a FrameLayout through AndroidView. Creation and later updates both go through
 * setEmptyScreen, which clears the host and re-inflates the layout bound to the view model's
 * empty-screen state.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.binding.EmptyScreenBinding
import app.viewstate.ClassActivityViewState
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import uistate.ClassesUiState
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel

@Composable
fun ClassesActivityListLayout(
    modifier: Modifier = Modifier,
    viewModel: PerformanceMetricsClassesViewModel,
    openDetailsScreen: (activity: ClassActivityViewState) -> Unit,
) {
    // collectAsState subscribes while this composable is in the composition and recomposes it on
    // each new state.
    val state = viewModel.uiState.collectAsState()
    val emptyViewModelState = viewModel.emptyViewModelState
    when (state.value) {
        is ClassesUiState.LoadingState -> { }
        is ClassesUiState.ContentState -> {
            // A content state with a null list renders nothing, just like the loading state.
            state.value.list?.let { list ->
                ClassActivityList(
                    data = list,
                    openDetailsScreen = openDetailsScreen,
                    modifier = modifier
                )
            }
        }
        is ClassesUiState.ErrorState -> {
            // factory builds the host once, and update runs after creation and again on
            // recompositions. Each time, the binding is re-created with the current
            // emptyViewModelState.
            AndroidView(
                factory = { context ->
                    FrameLayout(context).apply {
                        setEmptyScreen(this, emptyViewModelState)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                update = { frameLayout ->
                    setEmptyScreen(frameLayout, emptyViewModelState)
                }
            )
        }
        else -> {
            // Nothing is shown for other states
        }
    }
}

fun setEmptyScreen(frameLayout: FrameLayout, emptyViewModelState: EmptyScreenViewModel) {
    inflateEmptyScreen(frameLayout, emptyViewModelState)
}

private fun inflateEmptyScreen(
    frameLayout: FrameLayout,
    emptyViewModelState: EmptyScreenViewModel,
) {
    // Clearing first makes sure the FrameLayout holds only one empty screen across repeated update
    // calls.
    frameLayout.removeAllViews()
    // The layout is inflated with the host's context but no parent, and its root is attached
    // explicitly at the end.
    val emptyScreenBinding = EmptyScreenBinding.inflate(LayoutInflater.from(frameLayout.context))
    // The owner is looked up through the view tree and is null when no ancestor provides one. Data
    // binding needs an owner to observe lifecycle-aware values on the view model.
    emptyScreenBinding.lifecycleOwner = frameLayout.findViewTreeLifecycleOwner()
    emptyScreenBinding.viewModel = emptyViewModelState
    frameLayout.addView(emptyScreenBinding.root)
}
