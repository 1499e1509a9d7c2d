/*
 * Contract for suspending spot-reservation operations, each scoped by a ClassLocation. Reads cover
 * reservations by visit or for many classes, class instance details and room layouts. Writes
 * reserve, move, cancel or update a spot and return the resulting SpotReservation.
 */
package reservation

import com.mindbodyonline.syrenix.domain.ClassIdentifier
import com.mindbodyonline.syrenix.domain.ClassInstanceDetails
import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.ReservationType
import com.mindbodyonline.syrenix.domain.RoomLayout
import com.mindbodyonline.syrenix.domain.SpotReservation

interface ReservationRepository {
    /**
     * The result is nullable, so callers must handle a visit that has no SpotReservation.
     */
    suspend fun getReservationByVisit(visitId: String, classLocation: ClassLocation): SpotReservation?
    suspend fun getReservationsForClasses(clientId: String, classes: Map<ClassIdentifier, ClassLocation>): Map<ClassIdentifier, SpotReservation?>
    suspend fun getClassInstanceDetails(classInstanceId: String, classLocation: ClassLocation): ClassInstanceDetails
    suspend fun changeReservationSpot(
        reservationId: String,
        spotId: String,
        classLocation: ClassLocation,
        reservationType: ReservationType,
    ): SpotReservation
    /**
     * reservationType falls back to MEMBER when the caller omits it; an interface default applies
     * to every implementation, and overrides cannot redeclare it.
     */
    suspend fun reserveSpot(
        spotId: String,
        classInstanceId: String,
        classLocation: ClassLocation,
        clientId: String,
        reservationType: ReservationType = ReservationType.MEMBER,
    ): SpotReservation
    suspend fun cancelReservation(reservationId: String, classLocation: ClassLocation): SpotReservation
    suspend fun updateSpot(reservationId: String, visitId: String, classLocation: ClassLocation): SpotReservation
    /**
     * Needs both the class instance id and its location, like the other lookups.
     */
    suspend fun getRoomLayout(classInstanceId: String, classLocation: ClassLocation): RoomLayout
}
