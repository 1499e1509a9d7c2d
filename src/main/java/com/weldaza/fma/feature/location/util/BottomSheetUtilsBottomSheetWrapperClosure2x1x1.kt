package com.weldaza.fma.feature.location.util

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Closes the bottom sheet: hides it, which removes it once hidden. */
internal class BottomSheetUtilsBottomSheetWrapperClosure2x1x1(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch(block = BottomSheetUtilsBottomSheetWrapperClosure2x1x1x1(modalBottomSheetState))
    }
}
