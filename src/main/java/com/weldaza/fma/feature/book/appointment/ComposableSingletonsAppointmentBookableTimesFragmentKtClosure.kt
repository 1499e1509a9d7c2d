/*
 * A composable lambda with no UI content of its own: it only opens and closes a trace section.
 * When the changed flags masked by 0xb equal 2 and the composer reports it is skipping, it skips
 * to the end of its group instead.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsAppointmentBookableTimesFragmentKtClosure :
    Function2<Composer?, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer?, changed: Int): Unit =
        if ((changed and 0xb != 2) || !composer!!.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2085520099,
                    changed,
                    -1,
                    "com.weldaza.fma.feature.book.appointment.ComposableSingletons\$AppointmentBookableTimesFragmentKt.lambda-1.<anonymous> (AppointmentBookableTimesFragment.kt:331)",
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }

}
