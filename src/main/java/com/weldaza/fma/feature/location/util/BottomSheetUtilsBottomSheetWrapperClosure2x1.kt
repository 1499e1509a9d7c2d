/*
 * Supplies the column content of a modal bottom sheet: each call either skips, or hands the
 * caller's content lambda a dismiss callback built from the captured scope and sheet state, inside
 * optional trace markers. The dirty flags captured at construction, not the changed argument,
 * become the changed value passed to content.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda

internal class BottomSheetUtilsBottomSheetWrapperClosure2x1
                constructor(
                        private val content: (() -> Unit, Composer, Int) -> Unit,
                        private val dirty: Int,
                        private val scope: CoroutineScope,
                        private val modalBottomSheetState: ModalBottomSheetState
                ) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(ModalBottomSheetLayout: ColumnScope, composer: Composer, changed: Int) {
        // Skipping is allowed only when the mask yields 0x10 and the composer reports skipping;
        // e.g. changed 0x10 may skip, while 0x11 masks to 0x11 and always recomposes.
        if (changed and 0x51 == 0x10) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) {
            traceEventStart(
                    1845989728,
                    changed,
                    -1,
                    "com.weldaza.fma.feature.location.util.BottomSheetWrapper.<anonymous>.<anonymous> (BottomSheetUtils.kt:214)")
        }
        // Dirty bits are moved down three places and masked, e.g. dirty 0x380 becomes 0x70, while
        // 0x008 becomes 0.
        content(
                BottomSheetUtilsBottomSheetWrapperClosure2x1x1(scope, modalBottomSheetState),
                composer,
                dirty shr 3 and 0x70
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
