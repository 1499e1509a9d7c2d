/*
 * A composable lambda that builds an AppointmentBookableItemsLayout from two lambdas held by
 * AppointmentBookableTimesComposables. The whole call sits inside a trace section. When the
 * changed flags masked by 0xb equal 2 and the composer is skipping, it skips the group rather than
 * recomposing.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsAppointmentBookableTimesFragmentKtClosure5 :
    Function2<Composer?, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(composer: Composer?, changed: Int): Unit =
        if ((changed and 0xb != 2) || !composer!!.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -342224611,
                    changed,
                    -1,
                    "com.weldaza.fma.feature.book.appointment.ComposableSingletons\$AppointmentBookableTimesFragmentKt.lambda-5.<anonymous> (AppointmentBookableTimesFragment.kt:361)",
                )
            }
            // Layout with the toolbar and empty-results content, first two parameters left at their defaults
            AppointmentBookableItemsLayout(
                null,
                null,
                AppointmentBookableTimesComposables.lambda3,
                AppointmentBookableTimesComposables.lambda4,
                composer,
                3456,
                3,
            )

            // Closes the trace section opened before the layout call, under the same
            // isTraceInProgress check.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }

}
