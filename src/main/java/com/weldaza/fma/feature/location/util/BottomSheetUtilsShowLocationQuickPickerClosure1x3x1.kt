package com.weldaza.fma.feature.location.util

/** Closes the quick picker once the chosen studio is set. */
internal class BottomSheetUtilsShowLocationQuickPickerClosure1x3x1(private val dismiss: () -> Unit) : () -> Unit {
    override fun invoke() = dismiss()
}
