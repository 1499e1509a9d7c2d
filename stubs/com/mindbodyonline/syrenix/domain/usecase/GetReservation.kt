/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: the spot reservation of a visit.
 */
package com.mindbodyonline.syrenix.domain.usecase

import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.SpotReservation
import com.mindbodyonline.syrenix.domain.VisitId

class GetReservation(private val reservations: ReservationUseCase) {
    suspend operator fun invoke(visitId: VisitId, classLocation: ClassLocation): SpotReservation? =
        reservations.byVisit(visitId.value, classLocation)
}
