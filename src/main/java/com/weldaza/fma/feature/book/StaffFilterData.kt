package com.weldaza.fma.feature.book

import model.StaffInfo

data class StaffFilterData(
    var fullStaffList: List<StaffInfo>,
    val selectedStaff: List<StaffInfo>,
) {
    init {
        // Selected staff first, keeping the original order within each group
        fullStaffList = fullStaffList.sortedBy { selectedStaff.contains(it).not() }
    }
}
