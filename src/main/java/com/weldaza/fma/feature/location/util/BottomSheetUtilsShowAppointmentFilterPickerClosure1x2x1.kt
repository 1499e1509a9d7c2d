package com.weldaza.fma.feature.location.util

import model.StaffInfo

/** The staff chosen on the filter are applied, and the filter closes. */
internal class BottomSheetUtilsShowAppointmentFilterPickerClosure1x2x1(
    private val onFilterChanged: (List<StaffInfo>) -> Unit,
    private val dismiss: () -> Unit,
) : (List<StaffInfo>) -> Unit {
    override fun invoke(staff: List<StaffInfo>) {
        onFilterChanged(staff)
        dismiss()
    }
}
