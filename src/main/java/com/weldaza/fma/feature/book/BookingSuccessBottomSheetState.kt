/*
 * Defaults leave type null and the add-to-calendar option not hidden.
 */
package com.weldaza.fma.feature.book

data class BookingSuccessBottomSheetState(
    val type: BookingStatus2? = null,
    val hideAddToCalendar: Boolean = false,
)
