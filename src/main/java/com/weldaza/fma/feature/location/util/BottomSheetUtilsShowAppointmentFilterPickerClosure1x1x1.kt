/*
 * Calls the dismiss it was given, closing the appointment staff filter sheet.
 */
package com.weldaza.fma.feature.location.util

/** The staff filter closed. */
internal class BottomSheetUtilsShowAppointmentFilterPickerClosure1x1x1(private val dismiss: () -> Unit) : () -> Unit {
    override fun invoke() = dismiss()
}
