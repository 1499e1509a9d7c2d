/*
 * Renders the horizontal calendar pager from the calendar view model's dates. The page count is
 * derived from the observed dates through a closure. When the view model's page index differs from
 * the pager's current page, an effect keyed on that index is launched with the pager state and
 * fragment, so it restarts only when the index changes.
 */
package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import com.weldaza.fma.feature.common.composables.HorizontalCalendarView

internal class BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1(
    private val fragment: BookClassesFragment
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Null until the LiveData first emits.
        val currentDates = fragment.calendarViewModel.calendarDates().observeAsState().value
        val calendarIndex = fragment.calendarViewModel.currentPageIndex()


        // The pager always starts at page 0; pageCount is supplied as a closure over currentDates.
        val pagerState = rememberPagerState(
            initialPage = 0,
            initialPageOffsetFraction = 0f,
            pageCount = BookClassesFragmentOnCreateViewPagerStateClosure5x1x1x1x1x1x1(currentDates))

        // The effect is skipped when the pager already shows the view model's page.
        if (calendarIndex != pagerState.currentPage) {
            LaunchedEffect(
                calendarIndex,
                BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1x1(pagerState, fragment)
            )
        }

        HorizontalCalendarView(
            currentDates,
            pagerState,
            BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1x2(fragment)
        )
    }
}
