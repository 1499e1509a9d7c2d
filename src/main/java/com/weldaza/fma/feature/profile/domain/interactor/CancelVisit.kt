package com.weldaza.fma.feature.profile.domain.interactor

import app.model.VisitEntity
import com.mindbodyonline.domain.ProgramType
import kotlinx.coroutines.flow.Flow
import params2.CancelAppointmentParam
import params2.CancelClassParam

/** Cancels one of the user's visits: a class visit or an appointment, at the visit's site. */
class CancelVisit(
    private val cancelClass: CancelClass,
    private val cancelAppointment: CancelAppointmentFlow,
) {
    operator fun invoke(visit: VisitEntity): Flow<Boolean> {
        val siteId = visit.location.siteId.toString()
        return if (visit.programType == ProgramType.APPOINTMENT) {
            cancelAppointment(CancelAppointmentParam(visit.siteVisitId, siteId))
        } else {
            cancelClass(CancelClassParam(siteId, visit.siteVisitId))
        }
    }
}
