/*
 * Cancels one appointment for the selected user and emits the booking service's boolean result,
 * clearing the home module cache first when that result is true. The param check runs when invoke
 * is called, but the user lookup, site lookup and cancel call run only once the returned flow is
 * collected.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase2
import app.repository.BookingService
import app.repository.HomeModuleRepository
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import params2.CancelAppointmentParam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CancelAppointmentFlow internal constructor(
    private val appointmentRepository: BookingService,
    private val homeModuleRepo: HomeModuleRepository,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val getSiteId: GetSelectedLocationSubscriberId,
) : UseCase2<CancelAppointmentParam, Boolean> {
    override fun invoke(param: CancelAppointmentParam?): Flow<Boolean> {
        // A null param throws IllegalArgumentException here, before any flow is built, so the
        // caller sees it at invoke rather than at collection.
        requireNotNull(param) { "Missing param" }
        return flow {
            val userId = IdentityUserId.asCore(getSelectedUserIdentityInfo()?.identityUserId)
            // Without a site id in the param, the selected location's site is used.
            val siteId =
                param.siteId ?: getSiteId.getSuspending().value
            val result = appointmentRepository.cancelAppointment(
                siteId = siteId.toString(),
                visitId = "${param.appointmentId}",
                userId = userId.value
            )
            // The cache is cleared only after a successful cancel, so a false result leaves the
            // cached home data untouched.
            if (result) {
                homeModuleRepo.clearCache()
            }
            emit(result)
        }
    }
}
