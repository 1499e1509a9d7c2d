/*
 * Places the class-details layout in the scaffold's content area, padded by the insets the
 * scaffold passes so it stays clear of the top bar.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel

/** The class's metrics below the screen's top bar. */
@Composable
fun ClassActivityMetricsContent(viewModel: PerformanceMetricsViewModel, paddingValues: PaddingValues) {
    ClassActivityDetailsLayout(modifier = Modifier.padding(paddingValues), metricsViewModel = viewModel)
}
