/*
 * Loads one appointment by its Long id from the booking service, using the selected location's
 * site id and the selected user.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.model.AppointmentResult
import app.model.UseCase
import app.repository.BookingService

class GetAppointment(
    private val appointmentRepository: BookingService,
    private val getSiteId: GetSelectedLocationSubscriberId,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId
) : UseCase<Long, AppointmentResult> {

    override suspend operator fun invoke(param: Long?): AppointmentResult {
        requireNotNull(param) { "Missing param" }
        // The appointment id and the selected user id result are both converted with toString()
        // before the repository call; a null param throws IllegalArgumentException first.
        return appointmentRepository.getAppointment(getSiteId.getSuspending().value, param.toString(), getSelectedIdentityUserId().toString())
    }
}
