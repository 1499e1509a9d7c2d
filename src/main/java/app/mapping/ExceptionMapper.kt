/*
 * Turns an API HTTP error into a domain exception by matching its error code, so callers can
 * handle known reservation and spot failures by type.
 */
package app.mapping

import com.mindbodyonline.syrenix.api.model.ApiException
import com.mindbodyonline.syrenix.domain.exception.ReservationAlreadyConfirmedException
import com.mindbodyonline.syrenix.domain.exception.ReservationExpiredException
import com.mindbodyonline.syrenix.domain.exception.ReservationNotFoundException
import com.mindbodyonline.syrenix.domain.exception.SpotAlreadyReservedException
import com.mindbodyonline.syrenix.domain.exception.SpotNotFoundException
import com.mindbodyonline.syrenix.domain.exception.ClassNotFoundException as DomainClassNotFoundException

/**
 * Converts [ApiException.HttpException] with known error codes to domain exceptions.
 */
fun ApiException.HttpException.toDomainException(): Exception {
    // Each known code maps to a domain exception referenced without a constructor call, so no new
    // instance is built and no message or cause from the HTTP error is carried over. Any other
    // code returns this same HttpException unchanged, which is why the return type is the general
    // Exception.
    return when (error.code) {
        "ReservationNotFound" -> ReservationNotFoundException
        "ClassNotFound" -> DomainClassNotFoundException
        "SpotNumberNotFoundInRoomLayout" -> SpotNotFoundException
        "ReservationHasAlreadyBeenConfirmed" -> ReservationAlreadyConfirmedException
        "SpotNumberIsAlreadyReserved" -> SpotAlreadyReservedException
        "ReservationHasExpired" -> ReservationExpiredException
        else -> this
    }
}
