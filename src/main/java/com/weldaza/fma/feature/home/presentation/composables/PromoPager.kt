/*
 * Shows groups of promotions in a horizontal pager, with a segmented progress bar above it that
 * plays through the current group's promos on a timer and action buttons below it. One Animatable
 * drives the timer: a LaunchedEffect keyed on progressTrigger restarts it from a saved or
 * index-derived position, and each animation frame writes the promo index into the page's
 * PromoState. Page changes, scrolling, the info toggle, item callbacks and returning from an
 * opened link pause, resume or restart it through one ProgressDelegate built from local lambdas.
 * The PromoStates and the delegate are created once and kept across recompositions.
 */
package com.weldaza.fma.feature.home.presentation.composables

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.home.presentation.viewmodel.PromoGroup
import com.weldaza.fma.model.Promo
import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.EventTracker
import app.breadcrumbs2.BreadcrumbLevel
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

/**
 * A promotion pager that displays a list of promo groups with horizontal swipe navigation
 * and auto-advancing progress timer. Each group contains one or more promotions that
 * auto-advance every 5 seconds.
 *
 * @param promoGroups Groups of promotions to display (each group shows N promos sequentially)
 * @param promoItem Composable function to render each promotion item
 */
@Composable
fun PromoPager(
    region: String,
    promoGroups: List<PromoGroup> = emptyList(),
    initialPage: Int = 0,
    onGroupChange: (groupId: Long) -> Unit = {},
    onClose: () -> Unit = {},
    promoItem: @Composable (promos: List<Promo>, state: PromoState, onPauseChange: (Boolean) -> Unit) -> Unit
) {
    // With no groups nothing is drawn and no state is created; all later indexing by currentPage
    // needs at least one group.
    if (promoGroups.isEmpty()) return

    val scope = rememberCoroutineScope()
    // The page count is read from the current promoGroups through the lambda, while the remembered
    // copies below keep the first composition's data.
    val pagerState = rememberPagerState(initialPage = initialPage) { promoGroups.size }
    // Captured on first composition with no key, so later lists passed in are not seen here; group
    // ids, the bar's segment count and the shown promo come from this copy.
    val promoGroupsRemembered = remember { promoGroups }

    // Used for animating the progress bar
    val progress = remember { Animatable(0f) }

    // Incremented to restart the progress animation
    var progressTrigger by remember { mutableStateOf(0) }
    // A value above zero makes the next restart resume from it instead of from the promo index;
    // the restart then clears it.
    var pausedProgress by remember { mutableStateOf(0f) }

    // Built once. Its resetProgress lambda restarts the timer by bumping progressTrigger, and its
    // pauseProgress lambda stores the given value and stops the Animatable in a coroutine, since
    // stop suspends.
    val progressDelegate by remember {
        mutableStateOf(ProgressDelegate(
            resetProgress = {
                progressTrigger++
            },
            pauseProgress = {
                pausedProgress = it
                scope.launch { progress.stop() }
            },
            provideProgressValue = { progress.value },
            getIsProgressRunning = { progress.isRunning }
        ))
    }

    // One PromoState per group, in group order, so promoStates[page] matches the group on that
    // page. Next and previous move to the neighbouring group, or call onClose when there is none.
    // Created once, so counts come from the first list.
    val promoStates = remember {
        ArrayList<PromoState>().apply {
            promoGroups.forEach {
                add(PromoState(
                    count = it.promos.size,
                    nextPromo = { scope.launch { pagerState.animateToNextPage(onClose) } },
                    previousPromo = { scope.launch { pagerState.animateToPreviousPage(onClose) } },
                    resetProgress = { progressDelegate.reset() }
                ))
            }
        }
    }

    // Restarts the progress animation whenever progressTrigger changes.
    LaunchedEffect(progressTrigger) {
        // The page is read only when the timer restarts, so a restart caused by a page change
        // times the new group.
        val groupIndex = pagerState.currentPage
        val state = promoStates[groupIndex]
        // Each promo's share of the 0..1 range, e.g. 0.25 when the group has four promos.
        val frameDuration = 1f / state.count

        // Resumes from a saved pause if there is one; otherwise starts at the current promo's
        // segment, e.g. index 1 of 3 gives 0.333.
        val initialProgress = if (pausedProgress > 0f) {
            pausedProgress
        } else {
            promoStates[groupIndex].index.toFloat() / promoStates[groupIndex].count
        }
        // Each promo gets 5000 ms, so only the remaining share of the group's total is used:
        // starting at 0.333 with three promos gives 0.667 * 15000 = 10000 ms, which keeps the
        // speed the same whatever the start point.
        val adjustedDuration = ((1f - initialProgress) * (state.count * 5000)).toInt()
        // Cleared so the next restart without a new pause starts from the promo index again.
        pausedProgress = 0f

        // Start from saved progress position
        progress.snapTo(initialProgress)
        // Runs until 1 or until it is cancelled by a new progressTrigger or by stop(). The block
        // floors value / frameDuration: with three promos, 0.5 / 0.333 gives index 1, and the cap
        // stops value 1 from giving index 3.
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = adjustedDuration,
                easing = LinearEasing
            ),
            block = {
                // Moves to the promo that matches the current progress
                state.index = (value / frameDuration).toInt().coerceAtMost(state.count - 1)
            }
        )
    }

    // Whenever the current page changes, notify onGroupChange and restart the progress
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page when collection starts, so the initial group is
        // reported and timed as well as each later change.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            onGroupChange(promoGroupsRemembered[page].id)
            // Restarting here is what moves the timer onto the new group, since the timer effect
            // reads currentPage only when it restarts.
            progressDelegate.reset()
        }
    }

    // Pauses the progress while the pager is being scrolled
    LaunchedEffect(pagerState) {
        // Passes true when a drag or an animated scroll starts and false when it ends, including
        // scrolls started by nextPromo and previousPromo.
        snapshotFlow { pagerState.isScrollInProgress }.collect { isScrolling ->
            progressDelegate.setPaused(isScrolling)
        }
    }

    // The link is opened for a result so that returning to this screen unpauses the timer that the
    // Learn More click paused.
    val linkActivity =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { progressDelegate.setPaused(false)}
        )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reading the Animatable value here makes the column recompose on each animation frame,
        // which keeps the bar in step.
        val progressValue = progress.value

        // The segment count follows the current group, so the bar's segments change when the pager
        // settles on another group.
        SegmentedProgressIndicator(
            progress = progressValue,
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 16.dp)
                .fillMaxWidth(),
            color = MaterialTheme.colors.onPrimary,
            trackColor = MaterialTheme.colors.onPrimary.copy(alpha = 0.5f),
            trackHeight = 2.dp,
            promoCount = promoGroupsRemembered[pagerState.currentPage].promos.size,
            gapWidth = 4.dp
        )

        // Horizontal pager for groups
        HorizontalPager(
            state = pagerState,
        ) { page ->

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.68f)
                    .graphicsLayer {
                        // Fades pages out as they scroll away
                        val pageOffset = (pagerState.currentPage - page + pagerState.currentPageOffsetFraction).absoluteValue
                        // pageOffset is the page's distance from the scroll position: currentPage
                        // 2, page 3 and fraction 0.4 give 0.6, so alpha is 0.4; pages a full page
                        // or more away are invisible.
                        alpha = 1f - pageOffset.coerceIn(0f, 1f)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Item content gets its group's promos and state, and can pause or resume the
                // timer through the third argument.
                promoItem(promoGroups[page].promos, promoStates[page]) { progressDelegate.setPaused(it) }
            }
        }

        val page = pagerState.currentPage
        // The promo used by the buttons is the one at the current group's index, which the timer
        // animation keeps moving forward.
        val currentPromo = promoGroupsRemembered[page].promos[promoStates[page].index]

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The info button appears only for promos with a title. Each tap flips expanded and
            // keeps the timer paused while expanded; only the expanding tap is logged.
            if (currentPromo.title.isNotEmpty()) {
                IconButton(
                    onClick = {
                            promoStates[page].expanded = !promoStates[page].expanded
                            progressDelegate.setPaused(promoStates[page].expanded)
                            if(promoStates[page].expanded) {
                                EventTracker.logScreenAction(AnalyticsParams.promoInfo, BreadcrumbLevel.requireValue(region), ActionNames.tap)
                            }
                        },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 16.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = "Details",
                        tint = Color.White
                    )
                }
            }
            // Learn More appears only when the promo has a link. The click pauses the timer, reads
            // the link again at click time, and opens it with ACTION_VIEW through the launcher,
            // whose result callback unpauses.
            if (currentPromo.link.isNotEmpty()) {
                Button(
                    onClick = {
                        progressDelegate.setPaused(true)
                        val promoUrl = promoGroupsRemembered[page].promos[promoStates[page].index].link
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(promoUrl)
                        }
                        linkActivity.launch(intent)
                        EventTracker.logScreenAction(AnalyticsParams.promoLink, BreadcrumbLevel.requireValue(region), ActionNames.tap)
                    },
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 8.dp),
                    colors = ButtonDefaults.buttonColors(
                        contentColor = MaterialTheme.colors.onPrimary
                    ),
                    border = BorderStroke(2.dp, MaterialTheme.colors.onPrimary),
                ) {
                    Text(text = "Learn More")
                }
            }
        }
    }
}

/** Animate to next page only if not on last page. */
private suspend fun PagerState.animateToNextPage(onLimit: () -> Unit) {
    // On the last page canScrollForward is false, so moving past the end calls onLimit, which
    // PromoPager passes as onClose.
    if(this.canScrollForward) {
        animateScrollToPage(currentPage + 1)
    } else {
        onLimit()
    }
}

/** Animate to previous page only if not on first page. */
private suspend fun PagerState.animateToPreviousPage(onLimit: () -> Unit) {
    // Moving back from the first page likewise calls onLimit instead of scrolling.
    if (currentPage > 0) {
        animateScrollToPage(currentPage - 1)
    } else {
        onLimit()
    }
}

/**
 * Preview with one group of one promo, so the bar has a single segment and the page item renders
 * the region text.
 */
@Preview
@Composable
fun PromoPagerPreview() {
    val region = "preview"
    BmaTheme {
        PromoPager(
            region,
            promoGroups = listOf(
                PromoGroup(
                    0,
                    "",
                    listOf(
                        Promo("Stuff", "", "https://stuff.io", 0)
                    )
                )
            ),
            promoItem = { _, _, _ ->
                Text(text = region)
            }
        )
    }
}
