/*
 * Suspending action that hides the captured sheet state; the scope argument is unused, and hide()
 * suspends within whichever coroutine runs it.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class BottomSheetUtilsBottomSheetWrapperClosure2x1x1x1(
    private val modalBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        modalBottomSheetState.hide()
    }
}
