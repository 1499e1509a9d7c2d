/*
 * Singleton composable lambda that renders no content: each call either skips its group or only
 * opens and closes a trace section when tracing is active.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

internal object ComposableSingletonsBottomSheetUtilsKtClosure : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the masked flags equal 0b0010 and the composer is skipping; e.g.
        // changed 0b0110 also masks to 0b0010 and may skip, while 0b0011 masks to 0b0011 and runs.
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1063906553, changed, -1, "com.weldaza.fma.feature.location.util.ComposableSingletons\$BottomSheetUtilsKt.lambda-1.<anonymous> (BottomSheetUtils.kt:221)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
