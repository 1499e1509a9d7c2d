// The appointment staff filter's bottom sheet, moved out of BottomSheetUtilsBook.kt (same file facade) with the
// appointment screens into the build
@file:JvmName("BottomSheetUtilsKt")
@file:JvmMultifileClass

package com.weldaza.fma.feature.location.util

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.book.FilterView
import com.weldaza.fma.feature.book.StaffFilterData
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentFilterViewModel
import model.StaffInfo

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
