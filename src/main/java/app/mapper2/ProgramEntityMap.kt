/*
 * Converts a cached membership record into MembershipInfo. The expiration, activation and payment
 * date strings are parsed with the ISO date-time format. The program type is resolved from its
 * string by ProgramType.fromString, and all other fields copy across.
 */
package app.mapper2

import app.model.MembershipInfo
import com.weldaza.fma.core.data.cache.entities.MembershipEntity
import com.mindbodyonline.domain.ProgramType
import dates.DateFormats

fun MembershipEntity.toProgram(): MembershipInfo {
    return MembershipInfo(
        id = id,
        siteId = siteId,
        name = name,
        isActive = isActive,
        expirationDate = DateFormats.ISO_DATETIME_FORMAT.parse(expirationDate),
        activatedDate = DateFormats.ISO_DATETIME_FORMAT.parse(activatedDate),
        paymentDate = DateFormats.ISO_DATETIME_FORMAT.parse(paymentDate),
        isAutoRenew = isAutoRenew,
        visitCount = visitCount,
        remainingVisits = remainingVisits,
        programId = programId,
        type = ProgramType.fromString(programType),
        paymentMethod = paymentMethod,
        amount = amount,
        priceId = priceId
    )
}
