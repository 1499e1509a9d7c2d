/*
 * Builds a VisitsRequest for the selected identity user, or returns null when no user is selected.
 * The direction picks which date bound is set: PREVIOUS sets historyEndDate to now in UTC, and
 * UPCOMING sets upcomingStartDate and setOns. A null param or any other direction sets neither
 * bound. The include flags are passed through from the param, and stay null when the param is
 * null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase
import owner.GetOwnerIdUseCase
import app.visits.VisitsRequest
import com.weldaza.fma.core.data.remote.service.params.ClassVisitStatus
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import java.time.ZoneOffset
import java.time.ZonedDateTime
import params2.GetVisitsParam

class GetVisitsRequestBuilder(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getOwnerId: GetOwnerIdUseCase,
    private val getWapGlobalSettings: GetLocationFlow,
) : UseCase<GetVisitsParam?, VisitsRequest?> {

    override suspend fun invoke(param: GetVisitsParam?): VisitsRequest? {
        val identityUserId = getSelectedIdentityUserId() ?: return null
        // Filtering by signed-in status applies only to previous visits, and only while the
        // current location reports being within the location. Otherwise it is NONE.
        val classVisitStatus = if (param?.direction == VisitEntityDirection.PREVIOUS) {
            val location = getWapGlobalSettings.getCurrentLocation()
            if (location.isWithinLocation()) {
                ClassVisitStatus.IS_SIGNED_IN
            } else {
                ClassVisitStatus.NONE
            }
        } else {
            ClassVisitStatus.NONE
        }
        return VisitsRequest(
            identityUserId = identityUserId.value,
            includeWaitlist = param?.includeWaitlist,
            includeEnrollments = param?.includeEnrollments,
            includeAppointments = param?.includeAppointments,
            includeClasses = param?.includeClasses,
            ownerId = getOwnerId().toInt(),
            historyEndDate = ZonedDateTime.now()
                .withZoneSameInstant(ZoneOffset.UTC).takeIf { param?.direction == VisitEntityDirection.PREVIOUS },
            upcomingStartDate = ZonedDateTime.now()
                .withZoneSameInstant(ZoneOffset.UTC).takeIf { param?.direction == VisitEntityDirection.UPCOMING },
            pageIndex = param?.page ?: 1,
            itemsOnPage = param?.pageSize ?: 7,
            setOns = param?.direction == VisitEntityDirection.UPCOMING,
            visitStatus = classVisitStatus,
        )
    }
}
