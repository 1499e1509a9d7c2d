/*
 * Draws the class-booking screen for a ComposeView: a pull-to-refresh box holding a header
 * surface, the class list for the selected date and a refresh spinner. Status, selected date,
 * filter flags and scroll target come from the fragment's view models as LiveData through
 * observeAsState, so each emission recomposes this body. One remembered LazyListState is shared by
 * the header elevation check, BookClassesListView and the scroll-to-target effect.
 */
package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.classes.compose.BookClassesListView
import com.weldaza.fma.feature.common.composables.EmptyCardState

import app.schedule.GetClassesUIStatus

internal class BookClassesFragmentOnCreateViewClosure5x1x1(
    private val fragment: BookClassesFragment,
    private val view: ComposeView,
) : (Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Skip check: with changed = 2, 2 and 11 is 2, so if the composer also allows skipping
        // nothing is redrawn; with changed = 3 the result is 3 and the body runs.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1871458284,
                    changed,
                    -1,
                    "com.weldaza.fma.feature.book.classes.BookClassesFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (BookClassesFragment.kt:140)",
                )
            }

            // The status LiveData is read with false as its value before any emission, then cast
            // to GetClassesUIStatus; isLoading is true only for the Loading status.
            val status = fragment.classesViewModel.status.observeAsState(false).value as GetClassesUIStatus
            val isLoading = status == GetClassesUIStatus.Loading

            // The pull state is always told it is not refreshing; the visible spinner follows
            // isLoading at the indicator below instead, and a pull calls the closure built from
            // the fragment.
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
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Header elevation is 4.dp while isScrolled reports true for the shared list
                    // state and 0.dp otherwise.
                    Surface(
                        elevation =
                            if (isScrolled(listState)) {
                                4.dp
                            } else {
                                0.dp
                            },
                    ) {
                        BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1(fragment).invoke(composer, 0)
                    }

                    val selectedDate by fragment.calendarViewModel.selectedDate.observeAsState()

                    // The lookup returns null when the map has no entry for the date, which is
                    // different from an empty list.
                    val classes = fragment.classesViewModel.classesByDate[selectedDate]

                    // The card is built only when the flag is on and the date's list exists but is
                    // empty: an empty list gives emptyMessageCardStateOf(), while a null lookup
                    // gives null, so a date with no entry never shows the card.
                    val emptyState: EmptyCardState? =
                        if (DevelopmentFlags.EMPTY_CLASS_STATES.isEnabled() &&
                            classes != null &&
                            classes.isEmpty()
                        ) {
                            fragment.emptyMessageCardStateOf()
                        } else {
                            null
                        }

                    // Each filter flag reads false until its LiveData emits; the action closure
                    // captures this pass's classes, fragment and view.
                    BookClassesListView(
                        isLoading = isLoading,
                        listState = listState,
                        classesByDate = classes,
                        selectedDate = selectedDate,
                        isFilterApplied =
                            fragment.filterViewModel
                                .showFilterBar
                                .observeAsState(false)
                                .value,
                        noResultsFound =
                            fragment.filterViewModel
                                .showNoResults
                                .observeAsState(false)
                                .value,
                        showDateRangeBanner =
                            fragment.filterViewModel
                                .showBanner
                                .observeAsState(false)
                                .value,
                        emptyMessageCardState = emptyState,
                        onClassListAction =
                            BookClassesFragmentOnCreateViewClosure5x1x1x1x1x2(
                                classes,
                                fragment,
                                view,
                            ),
                    )

                    val scrollTarget = fragment.classesViewModel.scrollTarget.observeAsState()

                    // Scrolling to the target only happens once loading has finished.
                    if (!isLoading) {
                        // Keyed on the target value, so a new target restarts the effect; when
                        // isLoading turns true the effect leaves composition and is cancelled, and
                        // it launches again once loading ends, even if the target is unchanged.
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

                PullRefreshIndicator(
                    isLoading,
                    pullRefreshState,
                    Modifier.align(Alignment.TopCenter),
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
