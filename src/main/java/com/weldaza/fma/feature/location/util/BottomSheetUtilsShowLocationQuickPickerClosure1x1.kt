/*
 * Runs when the quick picker's other-locations action fires: it logs an interaction event under
 * the given region, then dismisses the sheet, then starts the full selection.
 */
package com.weldaza.fma.feature.location.util

import analytics.AnalyticsParams
import analytics.EventLabels
import analytics.EventTracker
import androidx.fragment.app.Fragment
import app.breadcrumbs2.BreadcrumbLevel
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog
import com.weldaza.fma.util.NavigationActivityHelper

/** "Other locations" in the quick picker: closes it and opens the full studio selection. */
internal class BottomSheetUtilsShowLocationQuickPickerClosure1x1(
    private val dismiss: () -> Unit,
    private val fragment: Fragment,
    private val breadcrumbRegion: BreadcrumbLevel,
) : () -> Unit {
    override fun invoke() {
        EventTracker.logWithOptionalFields(
            eventLabel = EventLabels.selectLocation,
            eventType = NewRelicLog.BreadcrumbType.INTERACTION,
            eventCategory = breadcrumbRegion,
            eventName = AnalyticsParams.screenView,
        )
        dismiss()
        // requireContext throws if the fragment is no longer attached, so this needs the fragment
        // that showed the sheet to still be in place.
        NavigationActivityHelper.startLocationSelection(fragment.requireContext())
    }
}
