package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import app.model.Booking
import app.model.UseCase
import params.BookAppointmentParams
import app.repository.BookingService
import app.repository.HomeModuleRepository

class BookAppointment(
    private val appointmentRepository: BookingService,
    private val getSelectedLocation: GetSelectedLocation,
    private val homeModuleRepo: HomeModuleRepository,
    private val getSelectedRelatedIdentityUserId: FamilyAccountGateway,
) : UseCase<BookAppointmentParams?, Booking> {
    override suspend operator fun invoke(param: BookAppointmentParams?): Booking {
        val bookAppointmentParams = param ?: throw IllegalArgumentException("Missing params")
        val location = getSelectedLocation()
        val identityUserId = getSelectedRelatedIdentityUserId()
        val booking =
            appointmentRepository.book(
                bookAppointmentParams.firstName,
                bookAppointmentParams.lastName,
                bookAppointmentParams.startDate,
                bookAppointmentParams.endDate,
                bookAppointmentParams.notes,
                identityUserId?.value,
                bookAppointmentParams.siteIdOverride ?: location.ownerId.toString(),
                location.gymId.toString(),
            )
        if (booking is Booking.Failure) {
            homeModuleRepo.refresh()
        }
        return booking
    }
}
