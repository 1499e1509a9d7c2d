/*
 * Serves as a suspending callback that takes a CoroutineScope. After 200 milliseconds it marks the
 * long press, asks the caller to pause, then logs a long-press action for the promo view with the
 * region's breadcrumb level.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.runtime.MutableState
import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.EventTracker
import app.breadcrumbs2.BreadcrumbLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PromoItemPromoItemClosure2x3x1(
    private val onPause: (Boolean) -> Unit,
    private val region: String,
    private val longPress: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // There is a 200 millisecond delay before the long press is activated
        delay(200)
        // If the coroutine is cancelled during the delay, this step and the later ones never run.
        longPress.setLongPress(true)
        onPause(true)
        EventTracker.logScreenAction(
            AnalyticsParams.promoViewType(),
            BreadcrumbLevel.requireValue(region),
            ActionNames.longPress
        )
    }
}
