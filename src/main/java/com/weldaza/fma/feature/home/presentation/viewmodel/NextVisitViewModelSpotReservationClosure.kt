/*
 * A stateless single instance that maps a NextVisitState to its reservation, if one exists.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.feature.home.presentation.NextVisitState
import com.weldaza.fma.feature.home.presentation.SpotReservationState

/**
 * Projects [NextVisitState] into [SpotReservationState.Reserved] when a reservation is present.
 */
internal object NextVisitViewModelSpotReservationClosure : (NextVisitState) -> SpotReservationState.Reserved? {
    /**
     * The safe cast returns null for any other SpotReservationState, and for a null one.
     */
    override fun invoke(state: NextVisitState): SpotReservationState.Reserved? =
        state.spotReservationState as? SpotReservationState.Reserved
}
