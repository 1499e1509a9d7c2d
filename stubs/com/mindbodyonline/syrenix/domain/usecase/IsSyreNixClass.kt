/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: whether a class has a room layout, and how many spots are free.
 */
package com.mindbodyonline.syrenix.domain.usecase

import com.mindbodyonline.syrenix.domain.ClassId
import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.SyreNixState

class IsSyreNixClass(private val reservations: ReservationUseCase) {
    suspend operator fun invoke(classInstanceId: ClassId, classLocation: ClassLocation): SyreNixState {
        val spots = reservations.spots(classInstanceId.value, classLocation)
        return if (spots.isEmpty()) SyreNixState.Unavailable else SyreNixState.Available(spots.count { !it.taken })
    }
}
