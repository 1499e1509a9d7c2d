/*
 * Converts a possibly missing SpotReservation into the home screen's reservation state: null means
 * Unreserved, otherwise spot, group and icon are copied, and any status but CONFIRMED gives
 * isConfirmed false.
 */
package app.mapper3

import com.weldaza.fma.feature.home.presentation.SpotReservationState
import com.mindbodyonline.syrenix.domain.SpotReservation

fun SpotReservation?.toSpotState(): SpotReservationState {
    return if (this == null)
        SpotReservationState.Unreserved
    else
        SpotReservationState.Reserved(
            spotNumber = spotNumber,
            groupName = groupName,
            iconUrl = iconUrl,
            isConfirmed = (status == SpotReservation.Status.CONFIRMED)
        )
}
