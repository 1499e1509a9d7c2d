/*
 * A composable lambda taking PaddingValues that draws nothing and ignores the padding, only
 * emitting a trace start/end pair. It skips to the group end only when the changed flags masked by
 * 0x51 equal 16 and the composer is skipping.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsAppointmentBookableTimesFragmentKtClosure2 :
    Function3<PaddingValues, Composer?, Int, Unit> {
    @Composable
    override operator fun invoke(
        paddingValues: PaddingValues,
        composer: Composer?,
        changed: Int,
    ): Unit = if ((changed and 0x51 == 16) && composer!!.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(
                -1730604286,
                changed,
                -1,
                "com.weldaza.fma.feature.book.appointment.ComposableSingletons\$AppointmentBookableTimesFragmentKt.lambda-2.<anonymous> (AppointmentBookableTimesFragment.kt:332)",
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
