package com.weldaza.fma.feature.location.util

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
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.BookingSuccessBottomSheet
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.feature.book.FilterView
import com.weldaza.fma.feature.book.InviteBookingSuccessBottomSheet
import com.weldaza.fma.feature.book.StaffFilterData
import com.weldaza.fma.feature.book.BookingSuccessBottomSheetState
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentFilterViewModel
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.buy.CategoriesFragment
import com.weldaza.fma.feature.home.presentation.HomeFragment
import com.weldaza.fma.feature.location.LocationQuickPickerView
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.navigation.MoreFragment
import com.weldaza.fma.feature.video.VideoCategoriesFragment
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import analytics.EventCategories
import analytics.EventLabels
import analytics.EventTracker
import analytics.ScreenNames
import common.requireValue
import model.StaffInfo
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
    val TAG = parent::class.java.simpleName
    val scope = rememberCoroutineScope()
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    var isSheetOpened by remember { mutableStateOf(false) }

    BmaTheme {
        ModalBottomSheetLayout(
            sheetContent = BottomSheetUtilsBottomSheetWrapperClosure2x1(content, scope, modalBottomSheetState),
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
        when (modalBottomSheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                if (isSheetOpened) {
                    parent.removeView(composeView)
                    onDismiss()
                } else {
                    isSheetOpened = true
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
    val viewGroup = this.requireActivity().findViewById(android.R.id.content) as ViewGroup
    addContentToView(viewGroup , content, onBottomSheetDismiss)
}

private fun addContentToView(
    viewGroup: ViewGroup,
    content: @Composable (() -> Unit) -> Unit,
    onBottomSheetDismiss: () -> Unit,
) {
    val context = viewGroup.context
    ComposeView(context).apply {
        setContent {
            BottomSheetWrapper(viewGroup, this, content, onBottomSheetDismiss)
        }
        viewGroup.addView(this)
    }
}

fun Fragment.showBookingConfirmation(
    state: BookingSuccessBottomSheetState,
    onShareClick: () -> Unit = {},
    onAddToCalendarClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    this.showAsBottomSheet(onDismiss) { dismissBottomSheet ->
        if ((state.type is BookingStatus.Booked) && DevelopmentFlags.INVITE_A_FRIEND.isEnabled()) {
            InviteBookingSuccessBottomSheet(
                state = state,
                onShareClick = onShareClick,
                onAddToCalendarClick = onAddToCalendarClick,
                closeSheet = dismissBottomSheet,
            )
        } else {
            BookingSuccessBottomSheet(
                state = state,
                onAddToCalendarClick = BottomSheetUtilsShowBookingConfirmationClosure4x1x1(onAddToCalendarClick),
                closeSheet = dismissBottomSheet,
            )
        }

    }
}

fun Fragment.showStaffFilterPicker(filterViewModel: BookFilterViewModel, onFilterChanged: (List<StaffInfo>) -> Unit) {
    showAsBottomSheet { dismiss ->
        FilterView(
            filterData = StaffFilterData(filterViewModel.fullStaffList, filterViewModel.selectedStaff),
            onClose = BottomSheetUtilsShowStaffFilterPickerClosure1x1x1(dismiss),
            onApply = BottomSheetUtilsShowStaffFilterPickerClosure1x2x1(onFilterChanged, dismiss)
        )
    }
}

fun Fragment.showAppointmentFilterPicker(
    filterViewModel: AppointmentFilterViewModel,
    onFilterChanged: (List<StaffInfo>) -> Unit,
) {
    showAsBottomSheet { dismiss ->
        FilterView(
            filterData = StaffFilterData(filterViewModel.fullStaffList, filterViewModel.selectedStaff),
            onClose = BottomSheetUtilsShowAppointmentFilterPickerClosure1x1x1(dismiss),
            onApply = BottomSheetUtilsShowAppointmentFilterPickerClosure1x2x1(onFilterChanged, dismiss),
        )
    }
}

fun Fragment.showLocationQuickPicker(viewModel: LocationQuickPickerViewModel) {
    val breadcrumbRegion = when (this) {
        is HomeFragment -> ScreenNames.home
        is BookFragment -> ScreenNames.schedule
        is MoreFragment -> ScreenNames.more
        is CategoriesFragment -> ScreenNames.buy
        is VideoCategoriesFragment -> ScreenNames.video
        else -> requireValue("Not defined")
    }
    EventTracker.logView(
        EventLabels.selectLocation,
        BreadcrumbType.SCREEN_VIEW,
        breadcrumbRegion,
        EventCategories.location,
        count = viewModel.locations().value?.size ?: 0,
    )
    viewModel.refresh()
    showAsBottomSheet { dismiss ->

        val showLocationQuickPickerState = viewModel.locations().observeAsState(listOf())
        val showQuickPickerTimeStamp by viewModel.quickPickerTimestamp().observeAsState(0L)
        val showSelectLocationsOnMapState by viewModel.showSelectLocationsOnMap().observeAsState(false)

        LocationQuickPickerView(
            showLocationQuickPickerState = showLocationQuickPickerState,
            isLoading = viewModel.isLoading().observeAsState(false),
            showQuickPickerTimeStamp = showQuickPickerTimeStamp,
            showMapForSelectLocations = showSelectLocationsOnMapState,
            onUseCurrentLocation = BottomSheetUtilsShowLocationQuickPickerClosure1x1(dismiss, this, breadcrumbRegion),
            onSelectLocationForDrivingDirections = BottomSheetUtilsShowLocationQuickPickerClosure1x2(breadcrumbRegion, viewModel),
            onSelectLocationForLocationOptions = BottomSheetUtilsShowLocationQuickPickerClosure1x3(viewModel, breadcrumbRegion, dismiss),
        )
    }
}
