/*
 * Fetches a single staff member from StaffScheduleService using the staff id and site id in a
 * StaffRequest.
 */
package com.weldaza.fma.feature.staff.domain.interactor

import app.model.StaffEntity
import app.model.UseCase
import app.repository.StaffScheduleService
import request.StaffRequest

class GetStaff(private val staffRepository: StaffScheduleService) : UseCase<StaffRequest, StaffEntity> {
    override suspend operator fun invoke(param: StaffRequest?): StaffEntity {
        // A null param, or a null result from getStaff, ends in IllegalArgumentException because
        // the elvis covers the whole let.
        return param?.let { staffRepository.getStaff(it.staffId, it.siteId, null) }
            ?: throw IllegalArgumentException()
    }
}
