/*
 * Builds the Compose content of the class list screen: a pull-to-refresh box holding a column with
 * the calendar strip on top and the chosen day's classes below, with the refresh indicator drawn
 * over both. The content observes LiveData from the fragment's classesViewModel, filterViewModel
 * and calendarViewModel, so a change of status, selected date, scroll target or row settings
 * recomposes it. A pull runs BookClassesFragmentOnCreateViewPullRefreshStateClosure5x1x1x1, which
 * rebuilds the staff filter from classesByDate before reloading. The strip's pager is kept on
 * calendarViewModel's current page.
 */
package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.schedule.GetClassesUIStatus
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.classes.compose.BookClassesListView
import com.weldaza.fma.feature.common.composables.EmptyCardState
import com.weldaza.fma.feature.common.composables.HorizontalCalendarView

// The class list's content: the bodies of BookClassesFragmentOnCreateViewClosure5x1x1 and …5x1x1x1x1x1, Compose
// lambdas that were written out as classes with the Compose compiler's own calls (those files stay left out).

/** The class list: the calendar strip, then the classes of the chosen day, pulled down to load them again. */
@OptIn(ExperimentalMaterialApi::class)
internal fun BookClassesFragmentOnCreateViewClosure5x1x1(
    fragment: BookClassesFragment,
    view: ComposeView,
): @Composable () -> Unit = {
    val status = fragment.classesViewModel.status.observeAsState(false).value as GetClassesUIStatus
    val isLoading = status == GetClassesUIStatus.Loading

    val pullRefreshState =
        rememberPullRefreshState(
            false,
            onRefresh = BookClassesFragmentOnCreateViewPullRefreshStateClosure5x1x1x1(fragment),
        )
    val listState = rememberLazyListState()
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.surface)
                .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart,
    ) {
        // The column stacks the strip and the list; the Box around it exists so the indicator can
        // overlay the top of both.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The strip gets a 4dp shadow once the list has moved off its top (first item index or
            // its offset above zero) and lies flat otherwise.
            Surface(
                elevation =
                    if (isScrolled(listState)) {
                        4.dp
                    } else {
                        0.dp
                    },
            ) {
                // The builder returns the strip's composable lambda, which is invoked at once
                // inside the Surface.
                BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1(fragment)()
            }

            // Stays null until calendarViewModel has a selected date, and then classes is null
            // too.
            val selectedDate by fragment.calendarViewModel.selectedDate.observeAsState()

            // classesByDate applies the current staff filter, so the list shows only the filtered
            // staff's classes; a date never loaded gives null, while a loaded day with no classes
            // gives an empty list.
            val classes = selectedDate?.let { fragment.classesViewModel.classesByDate[it] }

            // The empty card needs the flag on and a date that was loaded but has no classes; a
            // null list (not loaded) shows no card.
            val emptyState: EmptyCardState? =
                if (DevelopmentFlags.EMPTY_CLASS_STATES.isEnabled() &&
                    classes != null &&
                    classes.isEmpty()
                ) {
                    fragment.getEmptyMessageCardState()
                } else {
                    null
                }

            // The click handler holds the same classes list, so a tapped index maps to the row the
            // user saw, and an index outside it is ignored.
            BookClassesListView(
                isLoading = isLoading,
                listState = listState,
                classList = classes,
                selectedDate = selectedDate,
                showDuration = fragment.filterViewModel.showDuration.observeAsState(false).value,
                showClassCapacity = fragment.filterViewModel.showClassCapacity.observeAsState(false).value,
                showSubstituteInRed = fragment.filterViewModel.showSubstituteInRed.observeAsState(false).value,
                emptyCardState = emptyState,
                onItemClicked =
                    BookClassesFragmentOnCreateViewClosure5x1x1x1x1x2(
                        classes,
                        fragment,
                        view,
                    ),
            )

            // Observed with false as the starting value, so it reads false before the view model's
            // first value arrives.
            val scrollTarget = fragment.classesViewModel.scrollTarget.observeAsState(false)

            // Scrolling to the target only happens once loading has finished.
            if (!isLoading) {
                // Keyed on the scroll target's value, so the effect starts again each time that
                // value changes while not loading; if loading begins again the effect leaves
                // composition and is cancelled.
                LaunchedEffect(
                    scrollTarget.value,
                    BookClassesFragmentOnCreateViewClosure5x1x1x1x1x3(
                        classes,
                        scrollTarget,
                        listState,
                        fragment,
                    ),
                )
            }
        }

        // Driven by isLoading rather than the pull state, which is always created with refreshing
        // false, so the indicator shows during any load, not only one started by a pull.
        PullRefreshIndicator(
            isLoading,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter),
        )
    }
}

/** The calendar strip: a page a week, kept on the chosen day's week. */
internal fun BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1(
    fragment: BookClassesFragment,
): @Composable () -> Unit = {
    val currentDates = fragment.calendarViewModel.calendarDates().observeAsState().value
    val calendarIndex = fragment.calendarViewModel.currentPageIndex()

    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = BookClassesFragmentOnCreateViewPagerStateClosure5x1x1x1x1x1x1(currentDates))

    if (calendarIndex != pagerState.currentPage) {
        // Composed only while the view model's page differs from the pager's; for example page 2
        // against page 0 scrolls the pager to 2, after which they match and the effect leaves
        // composition.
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
