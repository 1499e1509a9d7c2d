/*
 * Handles a location chosen in the quick picker by passing the item and breadcrumb region to the
 * view model's selectLocation, together with a callback object built around the captured dismiss
 * function.
 */
package com.weldaza.fma.feature.location.util

import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import app.breadcrumbs2.BreadcrumbLevel
import kotlin.jvm.internal.Lambda
import location.picker.LocationQuickPickerItemState

internal class BottomSheetUtilsShowLocationQuickPickerClosure1x3(private val viewModel: LocationQuickPickerViewModel, private val breadcrumbRegion: BreadcrumbLevel, private val dismiss: () -> Unit) : Lambda<Unit>(1), (LocationQuickPickerItemState) -> Unit {
    override fun invoke(item: LocationQuickPickerItemState) {
        viewModel.selectLocation(item, breadcrumbRegion, BottomSheetUtilsShowLocationQuickPickerClosure1x3x1(dismiss))
    }
}
