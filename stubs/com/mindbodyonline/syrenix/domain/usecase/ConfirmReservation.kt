/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: confirms a pending spot reservation for the visit booked (on the spot picked, or the one it holds).
 */
package com.mindbodyonline.syrenix.domain.usecase

import com.mindbodyonline.syrenix.domain.ClassId
import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.ReservationId
import com.mindbodyonline.syrenix.domain.SpotId
import com.mindbodyonline.syrenix.domain.SpotReservation
import com.mindbodyonline.syrenix.domain.VisitId

class ConfirmReservation(private val repository: ReservationUseCase) {
    suspend fun confirmSpot(
        reservationId: ReservationId,
        spotId: SpotId,
        classInstanceId: ClassId,
        classLocation: ClassLocation,
        clientId: String,
        visitId: VisitId,
    ): SpotReservation = repository.confirm(reservationId.value, classLocation, visitId.value, spotId.value)

    suspend fun confirm(reservationId: ReservationId, classLocation: ClassLocation, visitId: VisitId): SpotReservation =
        repository.confirm(reservationId.value, classLocation, visitId.value, null)
}
