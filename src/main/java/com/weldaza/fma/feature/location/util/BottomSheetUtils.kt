/*
 * Shows Compose content as a modal bottom sheet laid over a fragment's activity. A new ComposeView
 * is added to the activity's content container, and the wrapper drives the sheet's state from
 * there. The sheet starts Hidden: the first Hidden pass shows it and marks it opened, and a later
 * return to Hidden removes the view and calls the dismiss callback. The quick-picker entry point
 * logs a view event tagged with a region taken from the host fragment, refreshes the view model,
 * then fills the sheet with a picker that observes the view model's LiveData.
 */
@file:JvmName("BottomSheetUtilsKt")
@file:JvmMultifileClass

package com.weldaza.fma.feature.location.util

import com.weldaza.fma.feature.navigation.MoreFragment
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.location.LocationQuickPickerView
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import analytics.CategoryNames as EventCategories
import analytics.EventLabels
import analytics.EventTracker
import analytics.ScreenNames
import app.breadcrumbs2.BreadcrumbLevel.Companion.requireValue
import kotlinx.coroutines.launch
import logging.AppLogger

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BottomSheetWrapper(
    parent: ViewGroup,
    composeView: ComposeView,
    content: @Composable (closeSheet: () -> Unit) -> Unit,
    onDismiss: () -> Unit = {},
) {
    // The tag is the host ViewGroup's simple class name and is used only when logging non-Hidden
    // states.
    val TAG = parent::class.java.simpleName
    val scope = rememberCoroutineScope()
    // Starting Hidden makes the effect below take its Hidden branch on the first pass, which is
    // what opens the sheet.
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // This remembered flag separates the initial Hidden state, before show(), from the Hidden
    // state reached on dismissal. Without it, the view would be removed before the sheet ever
    // appeared.
    var isSheetOpened by remember { mutableStateOf(false) }

    BmaTheme {
        // The body lambda is empty, so the sheet itself is the only content this layout draws over
        // the parent's other children.
        ModalBottomSheetLayout(
            sheetContent = { content(BottomSheetUtilsBottomSheetWrapperClosure2x1x1(scope, modalBottomSheetState)) },
            sheetState = modalBottomSheetState,
            sheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        ) {}
    }

    // Disable back button on bottom sheet
    BackHandler(enabled = false, onBack = {
        scope.launch(block = BottomSheetUtilsBottomSheetWrapperClosure3x1(modalBottomSheetState))
    })

    // Remove view from host activity
    LaunchedEffect(key1 = modalBottomSheetState.currentValue) {
        // Trace: the effect starts at Hidden with the flag false, so the sheet is shown. A move to
        // Expanded or HalfExpanded only logs. A return to Hidden finds the flag true and detaches
        // the view.
        when (modalBottomSheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                if (isSheetOpened) {
                    // The view is removed before onDismiss runs, so the callback sees the sheet
                    // already gone from the hierarchy.
                    parent.removeView(composeView)
                    onDismiss()
                } else {
                    isSheetOpened = true
                    // show() suspends while the sheet animates, and the resulting state change
                    // restarts this effect with the new key.
                    modalBottomSheetState.show()
                }
            }
            else -> {
                AppLogger.log(TAG, "Bottom sheet ${modalBottomSheetState.currentValue} state")
            }
        }
    }
}

fun Fragment.showAsBottomSheet(
    onBottomSheetDismiss: () -> Unit = {},
    content: @Composable (() -> Unit) -> Unit,
) {
    // android.R.id.content is the activity's root content container, so the sheet covers the whole
    // activity and not just this fragment.
    val viewGroup = this.requireActivity().findViewById<ViewGroup>(android.R.id.content)!!
    addContentToView(viewGroup , content, onBottomSheetDismiss)
}

private fun addContentToView(
    viewGroup: ViewGroup,
    content: @Composable (() -> Unit) -> Unit,
    onBottomSheetDismiss: () -> Unit,
) {
    val context = viewGroup.context
    // Inside apply, this is the new ComposeView. It is passed to the wrapper so the wrapper can
    // later remove it from the container.
    ComposeView(context).apply {
        setContent {
            BottomSheetWrapper(viewGroup, this, content, onBottomSheetDismiss)
        }
        viewGroup.addView(this)
    }
}

/**
 * Example: a MoreFragment host yields ScreenNames.more, and a HomeFragment, matched by its full
 * class name, yields ScreenNames.home.
 */
fun Fragment.showLocationQuickPicker(viewModel: LocationQuickPickerViewModel) {
    // The hosts by name: their tabs are not all in the build
    val breadcrumbRegion = if (this is MoreFragment) ScreenNames.more else when (this::class.java.name) {
        "com.weldaza.fma.feature.home.presentation.HomeFragment" -> ScreenNames.home
        "com.weldaza.fma.feature.book.BookFragment" -> ScreenNames.schedule
        "com.weldaza.fma.feature.buy.CategoriesFragment" -> ScreenNames.buy
        "com.weldaza.fma.feature.video.VideoCategoriesFragment" -> ScreenNames.video
        else -> requireValue("Not defined")
    }
    EventTracker.logView(
        EventLabels.selectLocation,
        BreadcrumbType.SCREEN_VIEW,
        breadcrumbRegion,
        EventCategories.selectLocation,
        count = viewModel.locations().value?.size ?: 0,
    )
    // The refresh is started before the sheet opens, so the observed values below may update while
    // the sheet is visible.
    viewModel.refresh()
    showAsBottomSheet { dismiss ->

        val showLocationQuickPickerState = viewModel.locations().observeAsState(listOf())
        // The timestamp is what is passed as currentLocationId, and it stays 0L until the LiveData
        // emits.
        val showQuickPickerTimeStamp by viewModel.quickPickerTimestamp().observeAsState(0L)
        val showSelectLocationsOnMapState by viewModel.showSelectLocationsOnMap().observeAsState(false)

        LocationQuickPickerView(
            list = showLocationQuickPickerState,
            loading = viewModel.isLoading().observeAsState(false),
            currentLocationId = showQuickPickerTimeStamp,
            showOtherLocationsButton = showSelectLocationsOnMapState,
            onViewOtherLocationsClick = BottomSheetUtilsShowLocationQuickPickerClosure1x1(dismiss, this, breadcrumbRegion),
            onFavoriteClick = BottomSheetUtilsShowLocationQuickPickerClosure1x2(breadcrumbRegion, viewModel),
            onItemClick = BottomSheetUtilsShowLocationQuickPickerClosure1x3(viewModel, breadcrumbRegion, dismiss),
        )
    }
}
