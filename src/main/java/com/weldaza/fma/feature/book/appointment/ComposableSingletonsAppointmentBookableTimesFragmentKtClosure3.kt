/*
 * A composable lambda that draws a FilterDatePickerToolbar with fixed literal arguments inside a
 * trace section. Because it captures no state and its arguments never vary, one shared object
 * instance serves every call. When the changed flags masked by 0xb equal 2 and the composer is
 * skipping, it skips the group instead of recomposing.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.weldaza.fma.feature.book.FilterDatePickerToolbar

internal object ComposableSingletonsAppointmentBookableTimesFragmentKtClosure3 :
    Function2<Composer?, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(composer: Composer?, changed: Int): Unit =
        if ((changed and 0xb != 2) || !composer!!.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1265098580,
                    changed,
                    -1,
                    "com.weldaza.fma.feature.book.appointment.ComposableSingletons\$AppointmentBookableTimesFragmentKt.lambda-3.<anonymous> (AppointmentBookableTimesFragment.kt:363)",
                )
            }
            // Every value here is a literal, so the toolbar always gets the same text, flag,
            // number and three nulls on every composition.
            FilterDatePickerToolbar("Massage", true, 2, null, null, null, composer, 438, 56)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }

}
