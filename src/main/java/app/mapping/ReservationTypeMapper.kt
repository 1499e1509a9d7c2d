/*
 * Translates reservation types one-to-one between the API and domain enums, in both directions.
 */
package app.mapping

import com.mindbodyonline.syrenix.domain.ReservationType
import com.mindbodyonline.syrenix.api.model.ReservationType as ApiReservationType

/**
 * Converts between API and domain [ReservationType] enums.
 */
fun ApiReservationType.toDomainType(): ReservationType = when (this) {
    ApiReservationType.MEMBER -> ReservationType.MEMBER
    ApiReservationType.GUEST -> ReservationType.GUEST
    ApiReservationType.INSTRUCTOR -> ReservationType.INSTRUCTOR
    ApiReservationType.FAMILY_MEMBER -> ReservationType.FAMILY_MEMBER
}

fun ReservationType.toApiType(): ApiReservationType = when (this) {
    ReservationType.MEMBER -> ApiReservationType.MEMBER
    ReservationType.GUEST -> ApiReservationType.GUEST
    ReservationType.INSTRUCTOR -> ApiReservationType.INSTRUCTOR
    ReservationType.FAMILY_MEMBER -> ApiReservationType.FAMILY_MEMBER
}
