/*
 * Fetches staff for the currently selected location as a ClassPage. It reads the selected site's
 * id, converts it to a string and passes it with a fixed 100 to StaffScheduleService.getAllStaff.
 */
package com.weldaza.fma.feature.staff.domain.interactor

import app.model.UseCase
import app.repository.StaffScheduleService
import classes.ClassPage
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation

class GetAllStaff(
    private val staffRepository: StaffScheduleService,
    private val getSelectedLocation: GetSelectedLocation
): UseCase<Unit, ClassPage> {
    override suspend operator fun invoke(param: Unit?): ClassPage {
        // The Unit param is ignored, so the site always comes from the current selection.
        val selectedLocationId = getSelectedLocation.asSuspending().siteId
        return staffRepository.getAllStaff(selectedLocationId.toString(), 100)
    }
}
