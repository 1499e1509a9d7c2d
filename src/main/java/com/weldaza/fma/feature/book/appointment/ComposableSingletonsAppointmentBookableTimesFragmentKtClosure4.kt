/*
 * A composable lambda, given the scaffold's PaddingValues, that fills all available space with an
 * EmptyErrorView reporting no results. The padding argument is not applied to the view. It skips
 * to the group end only when the changed flags masked by 0x51 equal 16 and the composer is
 * skipping; otherwise it draws inside a trace section.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.weldaza.fma.feature.common.composables.EmptyErrorView
import com.weldaza.fma.feature.common.composables.EmptyErrorViewData
import com.weldaza.fma.feature.common.composables.EmptyErrorViewType

internal object ComposableSingletonsAppointmentBookableTimesFragmentKtClosure4 :
    Function3<PaddingValues, Composer?, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(
        paddingValues: PaddingValues,
        composer: Composer?,
        changed: Int,
    ): Unit = if ((changed and 0x51 == 16) && composer!!.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(
                -280824808,
                changed,
                -1,
                "com.weldaza.fma.feature.book.appointment.ComposableSingletons\$AppointmentBookableTimesFragmentKt.lambda-4.<anonymous> (AppointmentBookableTimesFragment.kt:366)",
            )
        }
        // The message text and the NoResults type are fixed, so this view looks the same every
        // time. Modifier.fillMaxSize() makes it take the whole area it is placed in, regardless of
        // the padding passed in.
        EmptyErrorView(
            EmptyErrorViewData(
                "No results found",
                EmptyErrorViewType.NoResults,
            ),
            Modifier.fillMaxSize(),
            composer,
            48,
            0
        )

        // Pairs with the traceEventStart above; both are gated on the same check, so no end is
        // emitted without a start.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
