package com.weldaza.fma.feature.staff.domain.interactor

import app.model.UseCase
import repository.StaffRepository
import response.SWAPIStaffListResponse
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation

class GetAllStaff(
    private val staffRepository: StaffRepository,
    private val getSelectedLocation: GetSelectedLocation
): UseCase<Unit, SWAPIStaffListResponse> {
    override suspend operator fun invoke(param: Unit?): SWAPIStaffListResponse {
        val selectedLocationId = getSelectedLocation.getOwnerId().id
        return staffRepository.getAllStaff(selectedLocationId.toString(), 100)
    }
}
