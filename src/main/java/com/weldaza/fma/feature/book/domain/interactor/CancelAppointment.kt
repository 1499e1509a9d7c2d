/*
 * Cancels an appointment for the selected user and reports the outcome as Resource2 instead of
 * throwing. The repository's Boolean becomes Success, and any Exception raised after the param
 * check becomes Error.
 */
package com.weldaza.fma.feature.book.domain.interactor

import params2.CancelAppointmentParam
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.model.UseCase
import app.repository.BookingService
import app.repository.HomeModuleRepository

class CancelAppointment(
    private val appointmentRepository: BookingService,
    private val homeModuleRepo: HomeModuleRepository,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSiteId: GetSelectedLocationSubscriberId
) : UseCase<CancelAppointmentParam, Resource2<Boolean>> {

    override suspend operator fun invoke(param: CancelAppointmentParam?): Resource2<Boolean> {
        // A null param throws here, outside the try block, so it is not turned into
        // Resource2.Error.
        requireNotNull(param) { "Missing param" }
        return try {
            // A site id carried by the param takes priority; the selected location's id is fetched
            // only when it is null.
            val siteId = param.siteId ?: getSiteId.getSuspending().value
            val apptId = param.appointmentId.toString()
            val userId = IdentityUserId.asCore(getSelectedIdentityUserId()).value

            val cancelledWithVisit =
                appointmentRepository.cancelAppointment(siteId, apptId, userId)

            // The home module cache is cleared only on true; a false result still returns
            // Success(false).
            if (cancelledWithVisit) {
                homeModuleRepo.clearCache()
            }

            Resource2.Success(cancelledWithVisit)
        } catch (e: Exception) {
            Resource2.Error(e)
        }
    }
}
