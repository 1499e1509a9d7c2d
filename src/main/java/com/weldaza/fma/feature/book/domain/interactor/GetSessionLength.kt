/*
 * Looks up a session length for a staff member and session type at the selected location's site,
 * falling back to 0.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.model.UseCase
import app.params.StaffSessionTypeParam
import app.repository.BookingService
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId

/**
 * Returns the session duration for the given staff and session type
 */
class GetSessionLength(
    private val appointmentRepository: BookingService,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId
) : UseCase<StaffSessionTypeParam, Int> {
    override suspend operator fun invoke(param: StaffSessionTypeParam?): Int {
        // The elvis after the try also turns a null repository result into 0, alongside a null
        // param and any thrown exception.
        return try {
            if (param == null) return 0

            // The param is destructured in order: session type id first, then staff id.
            val (sessionTypeId, staffId) = param
            val siteId = getSelectedLocationSubscriberId.getSuspending().value
            appointmentRepository.getSessionLength(sessionTypeId, staffId, siteId)
        } catch (e: Exception) {
            0 // default duration is 0
        } ?: 0 // default duration is 0
    }
}
