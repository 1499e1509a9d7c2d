/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: a reservation of a spot (pending until the visit is booked, then confirmed).
 */
package com.mindbodyonline.syrenix.domain

data class SpotReservation(
    val reservationId: ReservationId,
    val spotId: SpotId,
    val classInstanceId: String,
    val status: Status,
) {
    enum class Status { PENDING, CONFIRMED }

    val spotNumber: String get() = spotId.value
    val groupName: String? get() = null
    val iconUrl: String? get() = null
}
