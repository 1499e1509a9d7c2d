/*
 * Maps one API reservation onto the domain SpotReservation, wrapping raw ids and notes in their
 * domain types.
 */
package app.mapping

import com.mindbodyonline.syrenix.api.model.Reservation
import com.mindbodyonline.syrenix.domain.ClientId
import com.mindbodyonline.syrenix.domain.Notes
import com.mindbodyonline.syrenix.domain.ReservationCode
import com.mindbodyonline.syrenix.domain.SpotId
import com.mindbodyonline.syrenix.domain.SpotReservation
import java.time.Instant

fun Reservation.toSpotReservation(): SpotReservation {
    // spotId is the spot number as text (7 becomes "7"), while spotNumber takes the spot's label.
    // Status is CONFIRMED only when isConfirmed is true. Instant.parse needs ISO-8601 instant text
    // and throws on anything else; a null start time stays null.
    return SpotReservation(
        reservationId = ReservationCode(id),
        spotId = SpotId(spot.number.toString()),
        clientId = ClientId(clientId),
        notes = notes?.let { Notes(it) },
        status = if (isConfirmed) SpotReservation.Status.CONFIRMED
                 else SpotReservation.Status.RESERVED,
        spotNumber = spot.label,
        spotDescription = spot.description,
        startDateTime = startDateTime?.let { Instant.parse(it) },
        type = type.toDomainType(),
    )
}
