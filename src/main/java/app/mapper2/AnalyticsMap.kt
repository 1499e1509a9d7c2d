/*
 * Converts a visit into the two parameter objects used for cancellation analytics: an identity
 * built from the visit and site ids, and an event whose fields depend on the payload kind.
 */
package app.mapper2

import app.model.Payload
import app.model.VisitDetails
import app.model.VisitEntity
import params2.CancelAppointmentParam
import params2.CancelClassParam

fun VisitEntity.toAnalyticsIdentity(): CancelAppointmentParam =
    CancelAppointmentParam(siteVisitId, location.siteId.toString())

fun VisitEntity.toAnalyticsEvent(): CancelClassParam {
    // Any details other than VisitDetails.Success throw IllegalStateException, so only successful
    // visits produce an event.
    val information = details as? VisitDetails.Success ?: throw IllegalStateException()

    when (information.data.payload) {
        is Payload.Other -> return CancelClassParam(
            siteId = location.siteId.toString(), visitId = siteVisitId
        )
        else -> with(
            information.data.payload as? Payload.Empty ?: throw IllegalStateException()
        ) {
            // An Empty payload takes its visit id from info.name and is flagged as a waitlist
            // entry; a payload that is neither Other nor Empty throws.
            return CancelClassParam(
                siteId = location.siteId.toString(),
                visitId = info.name,
                isWaitlist = true
            )
        }
    }
}
