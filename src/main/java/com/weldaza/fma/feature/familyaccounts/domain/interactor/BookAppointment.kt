/*
 * Use case that books an appointment at the selected location for the selected related family
 * member, if there is one. It reads the location and the related identity user id, passes them
 * with the request fields to the booking service, and clears the home module cache only when the
 * result is Booking.Booked.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import app.model.Booking
import app.model.UseCase
import param.BookAppointmentParam
import app.repository.BookingService
import app.repository.HomeModuleRepository

class BookAppointment(
    private val appointmentRepository: BookingService,
    private val getSelectedLocation: GetSelectedLocation,
    private val homeModuleRepo: HomeModuleRepository,
    private val getSelectedRelatedIdentityUserId: FamilyAccountGateway,
) : UseCase<BookAppointmentParam?, Booking> {
    override suspend operator fun invoke(param: BookAppointmentParam?): Booking {
        // Null params throw instead of returning a failed booking.
        val bookAppointmentParams = param ?: throw IllegalArgumentException("Missing params")
        val location = getSelectedLocation.asSuspending()
        val identityUserId = getSelectedRelatedIdentityUserId()
        val booking =
            appointmentRepository.bookAppointment(
                bookAppointmentParams.sessionTypeId,
                bookAppointmentParams.staffId,
                bookAppointmentParams.startTime,
                bookAppointmentParams.endTime,
                bookAppointmentParams.notes,
                identityUserId?.value,
                siteId = location.siteId.toString(),
                locationId = bookAppointmentParams.locationId ?: location.gymId.toString(),
            )
        if (booking is Booking.Booked) {
            homeModuleRepo.clearCache()
        }
        return booking
    }
}
