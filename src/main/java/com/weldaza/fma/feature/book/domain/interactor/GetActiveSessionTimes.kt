/*
 * Passes the param's session type id and date range straight to the booking service and returns
 * its list of times; a null param throws IllegalArgumentException first.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.model.Time
import app.model.UseCase
import app.params.GetActiveSessionTimesParam
import app.repository.BookingService

class GetActiveSessionTimes(
    private val appointmentRepository: BookingService
) : UseCase<GetActiveSessionTimesParam, List<Time>> {

    override suspend operator fun invoke(param: GetActiveSessionTimesParam?): List<Time> {
        requireNotNull(param) { "Missing param" }
        return appointmentRepository.getActiveSessionTimes(param.sessionTypeId, param.fromDate, param.toDate)
    }
}
