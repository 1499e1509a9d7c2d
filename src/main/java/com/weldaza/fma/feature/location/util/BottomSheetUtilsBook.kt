// The Book tab's bottom sheets, moved out of BottomSheetUtils.kt (same file facade) until the Book tab is in the build
@file:JvmName("BottomSheetUtilsKt")
@file:JvmMultifileClass

package com.weldaza.fma.feature.location.util

import androidx.fragment.app.Fragment
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.BookingSuccessBottomSheet
import com.weldaza.fma.feature.book.BookingStatus2
import com.weldaza.fma.feature.book.FilterView
import com.weldaza.fma.feature.book.InviteBookingSuccessBottomSheet
import com.weldaza.fma.feature.book.StaffFilterData
import com.weldaza.fma.feature.book.BookingSuccessBottomSheetState
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import model.StaffInfo

/**
 * The invite variant is used only for a Confirmed booking with the INVITE_A_FRIEND flag on. The
 * plain sheet never gets onShareClick.
 */
fun Fragment.showBookingConfirmation(
    state: BookingSuccessBottomSheetState,
    onShareClick: () -> Unit = {},
    onAddToCalendarClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // onDismiss goes to showAsBottomSheet, while each sheet gets the dismiss function that
    // showAsBottomSheet supplies, as closeSheet.
    this.showAsBottomSheet(onDismiss) { dismissBottomSheet ->
        if ((state.type is BookingStatus2.Confirmed) && DevelopmentFlags.INVITE_A_FRIEND.isEnabled()) {
            InviteBookingSuccessBottomSheet(
                state = state,
                onShareClick = onShareClick,
                onAddToCalendarClick = onAddToCalendarClick,
                closeSheet = dismissBottomSheet,
            )
        } else {
            // Here onAddToCalendarClick is wrapped in a closure that only calls it, while the
            // invite sheet above takes it as it is.
            BookingSuccessBottomSheet(
                state = state,
                onAddToCalendarClick = BottomSheetUtilsShowBookingConfirmationClosure4x1x1(onAddToCalendarClick),
                closeSheet = dismissBottomSheet,
            )
        }

    }
}

/**
 * The filter opens with the ViewModel's full staff list and current selection. Applying hands the
 * chosen staff to onFilterChanged before the sheet closes, while closing just dismisses.
 */
fun Fragment.showStaffFilterPicker(filterViewModel: BookFilterViewModel, onFilterChanged: (List<StaffInfo>) -> Unit) {
    showAsBottomSheet { dismiss ->
        FilterView(
            filterData = StaffFilterData(filterViewModel.fullStaffList, filterViewModel.selectedStaff),
            onClose = BottomSheetUtilsShowStaffFilterPickerClosure1x1x1(dismiss),
            onApply = BottomSheetUtilsShowStaffFilterPickerClosure1x2x1(onFilterChanged, dismiss)
        )
    }
}
