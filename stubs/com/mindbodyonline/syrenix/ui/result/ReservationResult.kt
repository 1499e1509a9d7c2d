/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: the spot picker's outcome: a spot reserved (pending), or the class full.
 */
package com.mindbodyonline.syrenix.ui.result

sealed class ReservationResult {
    data class Reserved(val reservationId: String, val spotId: String) : ReservationResult()

    data object Full : ReservationResult()

    data object Cancelled : ReservationResult()
}
