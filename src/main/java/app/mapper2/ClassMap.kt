/*
 * Maps class entities into the configuration passed to the class screen, into calendar summaries,
 * and into a copy whose payment state reflects a payment status. The summary path turns the
 * schedule into start and end instants in epoch milliseconds. The payment path keeps any value
 * carried by the existing state.
 */
package app.mapper2

import app.model.ClassEntity
import app.model.ClassTiming
import app.model.LivestreamInfo
import app.model.VisitState
import calendar.ClassSummary
import com.weldaza.fma.core.domain.ClassPaymentStatusType
import com.mindbodyonline.syrenix.domain.ClassId
import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.ClassLocationId
import com.mindbodyonline.syrenix.domain.ClassSiteId
import com.mindbodyonline.syrenix.ui.param.ClassConfiguration
import java.time.ZoneOffset
import places.format

/**
 * Ids are turned into strings and wrapped in their typed forms; the two nulls are positional
 * arguments left unset.
 */
fun ClassEntity.toClassConfiguration(canWaitlist: Boolean, readOnly: Boolean): ClassConfiguration {
    return ClassConfiguration(
        ClassId(id.toString()),
        ClassLocation(
            ClassLocationId(location.locationId.toString()),
            ClassSiteId(location.siteId.toString()),
            null,
        ),
        canWaitlist,
        readOnly,
        null,
    )
}

fun ClassEntity.toClassSummary(userFirstName: String?): ClassSummary {
    val timing = schedule

    // An unscheduled class has only a date, so it starts at midnight UTC of that date and its zone
    // id becomes the UTC zone's id.
    val classStart = when (timing) {
        is ClassTiming.Unscheduled -> timing.date
            .atStartOfDay(ZoneOffset.UTC)
        is ClassTiming.Scheduled -> timing.startDateTime
    }
    // An unscheduled class ends when it starts, so both timestamps are equal and the duration is
    // zero.
    val classEnd = when (timing) {
        is ClassTiming.Unscheduled -> classStart
        is ClassTiming.Scheduled -> timing.endDateTime
    }

    // A non-null first name is appended after " - ", so name "Yoga" with first name "A" gives
    // "Yoga - A"; a null first name leaves the class name as is.
    return ClassSummary(
        name = name + (userFirstName?.let { " - $it" }.orEmpty()),
        link = livestreamInfo.let { livestream ->
            if (livestream is LivestreamInfo.Livestream) {
                return@let livestream.url
            } else {
                // Only LivestreamInfo.Livestream carries a URL; every other kind yields an empty
                // link.
                return@let ""
            }
        },
        location = location.address.format(),
        isUnscheduled = timing is ClassTiming.Unscheduled,
        startTimestamp = classStart.toInstant().toEpochMilli(),
        endTimestamp = classEnd.toInstant().toEpochMilli(),
        timeZoneString = classStart.zone.id, // the calendar provider wants a zone id, not a short label
    )
}

/**
 * Keeps list order and size, producing one summary per entity, all with the same first-name
 * suffix.
 */
fun List<ClassEntity>.toClassSummaries(userFirstName: String?): List<ClassSummary> {
    return map { it.toClassSummary(userFirstName) }
}

fun ClassEntity.withPaymentStatus(classPaymentStatus: ClassPaymentStatusType): ClassEntity {
    // Only WithPayment and Plain states are remapped; WithPayment carries its value into the new
    // state.
    return when (val state = paymentState) {
        is VisitState.WithPayment -> when (classPaymentStatus) {
            // HAS_PAYMENT_METHOD, FREE and UNPAID are all treated as paid.
            ClassPaymentStatusType.HAS_PAYMENT_METHOD,
            ClassPaymentStatusType.FREE,
            ClassPaymentStatusType.UNPAID -> copy(paymentState = VisitState.Paid(state.value))
            ClassPaymentStatusType.REQUIRES_PAYMENT -> copy(
                paymentState = VisitState.RequiresPayment(state.value)
            )
            else -> copy(paymentState = VisitState.Other(state.value))
        }
        // Plain has no value to carry, so it maps to value-less states, and an unlisted status
        // gives Other(0).
        VisitState.Plain -> when (classPaymentStatus) {
            ClassPaymentStatusType.HAS_PAYMENT_METHOD,
            ClassPaymentStatusType.FREE,
            ClassPaymentStatusType.UNPAID -> copy(paymentState = VisitState.Standard)
            ClassPaymentStatusType.REQUIRES_PAYMENT -> copy(paymentState = VisitState.Required)
            else -> copy(paymentState = VisitState.Other(0))
        }
        // Any other payment state is returned unchanged
        else -> this
    }
}
