package app.mapping

import com.mindbodyonline.syrenix.api.model.Reservation
import com.mindbodyonline.syrenix.api.model.RoomLayoutGridCell
import com.mindbodyonline.syrenix.api.model.RoomLayoutGridCellContent
import com.mindbodyonline.syrenix.api.model.Spot
import com.mindbodyonline.syrenix.domain.Coordinate
import com.mindbodyonline.syrenix.domain.DomainIcon
import com.mindbodyonline.syrenix.domain.SectionName
import com.mindbodyonline.syrenix.domain.Spot2
import com.mindbodyonline.syrenix.domain.SpotId

/**
 * Converts an API [Spot] into a domain [Spot2].
 *
 * Reservation matching is done by the reservation's spot number == [Spot.number].
 */
fun Spot.toSpot(
    coordinate: Coordinate,
    reservation: Reservation?,
    icon: DomainIcon?,
): Spot2 {
    return Spot2(
        id = SpotId(number.toString()),
        label = number,
        description = description,
        status = toSpotStatus(reservation),
        coordinate = coordinate,
        icon = icon,
    )
}

/**
 * Groups spots by section name.
 *
 * Returns a map from [SectionName] to the list of [Spot2]s in that group.
 * Spots with no group name are placed in the [defaultGroupName] section.
 */
fun List<RoomLayoutGridCell>.groupSpots(
    icons: List<DomainIcon>,
    reservations: List<Reservation>,
): Map<SectionName, List<Spot2>> {
    val spotCells = filter { it.content == RoomLayoutGridCellContent.SPOT }

    val groupedCells = spotCells.groupBy { cell ->
        cell.spot?.groupName ?: defaultGroupName.value
    }

    return groupedCells.mapValues { (_, groupCells) ->
        groupCells.map { cell ->
            val spot = checkNotNull(cell.spot) { "cellContent was :${cell.content} but no spot provided" }
            val coordinate = cell.toCoordinate()
            val existingReservation = reservations.find { it.spot.number == spot.number }
            val domainIcon = icons.find { it.id == cell.iconId }
            spot.toSpot(coordinate, existingReservation, domainIcon)
        }
    }.mapKeys { (groupName, _) ->
        SectionName(groupName)
    }
}

fun Spot.toSpotStatus(reservation: Reservation?): Spot2.Status {
    return when {
        reservation != null -> Spot2.Status.Unavailable.Reserved(reservation = reservation.toSpotReservation())
        !isAvailable -> Spot2.Status.Unavailable.Blocked
        else -> Spot2.Status.Free
    }
}
