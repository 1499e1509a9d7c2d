/*
 * Builds the class list for the selected location and user. It requires a param and reads the
 * selected identity's user id and the selected location. A location whose site id is 0 gets an
 * ErrorState. Otherwise it passes the site, location, user and the param's filters to
 * ClassRepository.fetchClasses and returns that ClassListState as it is.
 */
package com.weldaza.fma.feature.book.classes.domain.interactor

import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import app.model.UseCase
import app.programs.GetClassesParam
import repository.ClassRepository
import app.schedule.ClassListState

class GetClasses(
    private val classRepository: ClassRepository,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId
) : UseCase<GetClassesParam, ClassListState> {

    override suspend fun invoke(param: GetClassesParam?): ClassListState {
        // A null param is treated as a caller error and throws, rather than becoming an
        // ErrorState.
        if (param == null) throw IllegalArgumentException("Missing param")
        val userId = getSelectedIdentityUserId()?.value
        val location = getSelectedLocation.asSuspending()
        // A location id of 0 is sent as null, so 0 becomes null while 42 stays 42.
        val locationId = location.locationId.let { id ->
            if (id == 0L) null else id
        }
        if (location.siteId == 0L) {
            return ClassListState.ErrorState("Invalid site id")
        }
        val siteId = location.siteId.toString()
        val programIds = param.programIds.orEmpty()
        val startDate = param.startDate
        val endDate = param.endDate
        val includeRelatedPrograms = param.includeRelatedPrograms
        return classRepository.fetchClasses(
            siteId,
            locationId,
            userId,
            programIds,
            startDate,
            endDate,
            includeRelatedPrograms
        )
    }
}
