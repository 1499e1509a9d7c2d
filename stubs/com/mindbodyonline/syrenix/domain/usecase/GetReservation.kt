/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: the spot reservation of a visit, or a client's reservations of classes.
 */
package com.mindbodyonline.syrenix.domain.usecase

import app.auth.model.UserId
import com.mindbodyonline.syrenix.domain.ClassInstanceId

import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.SpotReservation
import com.mindbodyonline.syrenix.domain.VisitId

class GetReservation(private val reservations: ReservationUseCase) {
    suspend operator fun invoke(visitId: VisitId, classLocation: ClassLocation): SpotReservation? =
        reservations.byVisit(visitId.value, classLocation)

    suspend fun getReservations(clientId: UserId, classes: Map<ClassInstanceId, ClassLocation>): Map<ClassInstanceId, SpotReservation> =
        classes.mapNotNull { (id, location) -> reservations.byClient(clientId.asString(), id.value, location)?.let { id to it } }.toMap()
}
