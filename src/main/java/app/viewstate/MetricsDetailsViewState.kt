/*
 * Wraps class activity state with graph state and a toggle-bar flag, shown by default.
 */
package app.viewstate

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class MetricsDetailsViewState(
    val classActivityViewState: ClassActivityViewState,
    val metricsDetailsGraphViewState: MutableState<MetricsDetailsGraphViewState> = mutableStateOf(
        MetricsDetailsGraphViewState()
    ),
    val showToggleBar: Boolean = true
)
