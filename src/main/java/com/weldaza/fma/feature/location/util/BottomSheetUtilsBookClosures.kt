package com.weldaza.fma.feature.location.util

import model.StaffInfo

/** The confirmation sheet's add-to-calendar button. */
internal class BottomSheetUtilsShowBookingConfirmationClosure4x1x1(private val onAddToCalendarClick: () -> Unit) : () -> Unit {
    override fun invoke() = onAddToCalendarClick()
}

/** The staff filter sheet closed. */
internal class BottomSheetUtilsShowStaffFilterPickerClosure1x1x1(private val dismiss: () -> Unit) : () -> Unit {
    override fun invoke() = dismiss()
}

/** The staff filter sheet applied: the staff chosen handed on, the sheet closed. */
internal class BottomSheetUtilsShowStaffFilterPickerClosure1x2x1(
    private val onFilterChanged: (List<StaffInfo>) -> Unit,
    private val dismiss: () -> Unit,
) : (List<StaffInfo>) -> Unit {
    override fun invoke(staff: List<StaffInfo>) {
        onFilterChanged(staff)
        dismiss()
    }
}
