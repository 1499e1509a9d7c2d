/*
 * Hosts both metrics screens in one NavHost and picks the start screen by whether args were
 * passed; the details screen takes its class from args or from the list screen's saved state.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs

internal const val CLASSES_ROUTE = "classes"
internal const val CLASS_DETAILS_ROUTE = "class_details"

/**
 * The metrics screens: "Your activity" (the classes with metrics), then one class's metrics. Opened for one class
 * ([args]), it starts at that class's metrics.
 */
@Composable
fun PerformanceMetricsNavigation(args: PerformanceMetricsScreenArgs?, navigateBack: () -> Unit) {
    val navController = rememberNavController()
    // Back pops within this host, and only when nothing is left to pop does it call navigateBack.
    val back = { if (!navController.popBackStack()) navigateBack() }
    NavHost(navController = navController, startDestination = if (args == null) CLASSES_ROUTE else CLASS_DETAILS_ROUTE) {
        composable(CLASSES_ROUTE) {
            ClassesActivityListScaffold(
                navigateBack = back,
                openDetailsScreen = PerformanceMetricsNavigationPerformanceMetricsNavigationClosure1x1x1(navController),
            )
        }
        composable(CLASS_DETAILS_ROUTE) {
            // With no args, the class comes from the previous entry's saved state under
            // "saved_class_view_state"; if neither source has one, the screen shows nothing.
            val safeArgs = args ?: navController.previousBackStackEntry?.savedStateHandle
                ?.get<PerformanceMetricsScreenArgs>("saved_class_view_state")
            safeArgs?.let { ClassActivityMetricsScaffold(safeArgs = it, navigateBack = back) }
        }
    }
}
