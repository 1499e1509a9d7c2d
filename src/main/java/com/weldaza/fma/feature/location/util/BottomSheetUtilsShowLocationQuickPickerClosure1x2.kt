/*
 * Handles a favorite toggle from the location quick picker: it logs an interaction event first,
 * then asks the view model to flip the item's favorite state.
 */
package com.weldaza.fma.feature.location.util

import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.EventLabels
import analytics.EventTracker
import app.breadcrumbs2.BreadcrumbLevel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog
import location.picker.LocationQuickPickerItemState
import kotlin.jvm.internal.Lambda

internal class BottomSheetUtilsShowLocationQuickPickerClosure1x2(private val breadcrumbRegion: BreadcrumbLevel, private val viewModel: LocationQuickPickerViewModel) : Lambda<Unit>(1), (LocationQuickPickerItemState) -> Unit {
    override fun invoke(item: LocationQuickPickerItemState) {
        // The action reflects the state before toggling, so an item already marked favorite logs
        // unfavorite; oldValue is the current location count, or 0 when the list is null.
        EventTracker.logWithOptionalFields(
                eventLabel = EventLabels.favoriteLocation,
                eventType = NewRelicLog.BreadcrumbType.INTERACTION,
                eventCategory = breadcrumbRegion,
                eventName = AnalyticsParams.screenView,
                action = if (item.isFavorite) ActionNames.unfavorite else ActionNames.favorite,
                oldValue = viewModel.locations.value?.size ?: 0
        )
        viewModel.toggleFavorite(item)
    }
}
