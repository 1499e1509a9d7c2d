/*
 * Runs when a class activity is selected. It copies the item's fields into
 * PerformanceMetricsScreenArgs and stores them in the current back stack entry's SavedStateHandle
 * under a fixed key. It then navigates to the class details route.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.navigation.NavHostController

import app.viewstate.ClassActivityViewState
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs


/**
 * Stores the selected class in the current back stack entry, then navigates on.
 */
internal class PerformanceMetricsNavigationPerformanceMetricsNavigationClosure1x1x1(private val navController: NavHostController) :
    Function1<ClassActivityViewState, Unit> {
    override fun invoke(classActivityViewState: ClassActivityViewState) {
        // The entry is read before navigating, so the args are attached to the screen being left
        // and not to the details destination.
        val navEntry = navController.currentBackStackEntry

        // If there is no current entry, the args are skipped but navigation still happens. Any
        // reader must use this same key string.
        navEntry?.savedStateHandle
            ?.set(
                "saved_class_view_state",
                PerformanceMetricsScreenArgs(
                    siteId = classActivityViewState.siteId,
                    visitId = classActivityViewState.classVisitId,
                    className = classActivityViewState.className,
                    classDate = classActivityViewState.classDate,
                    classTime = classActivityViewState.classTime,
                    classDuration = classActivityViewState.classDuration,
                    classDurationDescription = classActivityViewState.classDurationDescription,
                    activityEntity = classActivityViewState.activityEntity,
                )
            )

        navController.navigate(CLASS_DETAILS_ROUTE)
    }
}
