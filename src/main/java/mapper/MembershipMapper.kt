/*
 * Flattens membership info into a cache entity owned by the given user id, formatting the expiry,
 * activation and payment dates to strings with DateFormats.dateFormat and storing status by its
 * name.
 */
package mapper

import app.dates.DateFormats
import app.model.MembershipInfo
import com.weldaza.fma.core.data.cache.entities.MembershipEntity

/**
 * startDate and endDate are copied without formatting.
 */
public fun MembershipInfo.toEntity(userId: String): MembershipEntity {
    return MembershipEntity(
        id = id,
        remainingVisits = remainingVisits,
        name = name,
        currentSessionVisits = currentSessionVisits,
        totalSessionVisits = totalSessionVisits,
        active = isActive,
        expire = DateFormats.dateFormat.format(expireDate),
        activated = DateFormats.dateFormat.format(activatedDate),
        paymentDate = DateFormats.dateFormat.format(paymentDate),
        isRecurring = isRecurring,
        type = type,
        status = status.name,
        description = description,
        startDate = startDate,
        endDate = endDate,
        userId = userId
    )
}
