/*
 * Suspend action that moves the pager to the page index held by staffViewModel. scrollToPage jumps
 * there without animation.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x1x1(
    private val pagerState: PagerState,
    private val fragment: AppointmentBookableItemsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.scrollToPage(fragment.staffViewModel.selectedPage())
    }
}
