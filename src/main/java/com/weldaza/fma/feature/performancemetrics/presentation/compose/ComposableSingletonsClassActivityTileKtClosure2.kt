/*
 * Supplies a composable with no parameters that draws one ClassActivityTile filled with fixed
 * sample values.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.runtime.Composable

import app.viewstate.ClassActivityViewState

/** Preview content: a class activity tile filled with sample data. */
internal object ComposableSingletonsClassActivityTileKtClosure2 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The first ten arguments are positional, so what each one means depends on the parameter
        // order of ClassActivityViewState. Only the two heartbeat limits and the duration
        // description are named.
        ClassActivityTile(
            data = ClassActivityViewState(
                1L,
                "Jiu Jitsu",
                "Apr 22, 2022",
                "04:30 PM",
                "00:45 Hrs",
                23.44,
                100,
                132,
                160,
                486,
                heartbeatLimitLower = 10.0,
                heartbeatLimitUpper = 20.0,
                classDurationDescription = "00:45 Hrs",
            ),
        )
    }
}
