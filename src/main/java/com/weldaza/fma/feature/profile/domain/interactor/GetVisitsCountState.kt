/*
 * Emits the user's total visit count as reported by the visits repository. The count is null when
 * the current location does not show class counts or when no request can be built.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.repository.UserVisitsRepository
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.profile.domain.ProfileData
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import params2.GetVisitsParam

/** The user's count of past class visits (signed-in ones where the studio says so), if the studio shows it. */
class GetVisitsCountState(
    private val getVisitsRequestBuilder: GetVisitsRequestBuilder,
    private val userVisitsRepository: UserVisitsRepository,
    private val getWapGlobalSettings: GetLocationFlow,
) {
    operator fun invoke(): Flow<ProfileData> = flow {
        val request = getVisitsRequestBuilder(COUNT_PARAMS)
        // A null showVisitClassCount counts as hidden, so the repository is not called.
        if (getWapGlobalSettings.getCurrentLocation().showVisitClassCount != true || request == null) {
            emit(ProfileData(visitCount = null))
            return@flow
        }
        // Only totalCount is read from each result; the visits themselves are ignored.
        emitAll(userVisitsRepository.getUserVisits(request).map { ProfileData(visitCount = it.totalCount) })
    }

    companion object {
        /**
         * Fixed request params in the PREVIOUS direction, shared by every call.
         */
        private val COUNT_PARAMS = GetVisitsParam(
            1,
            1,
            false, false, false, true,
            VisitEntityDirection.PREVIOUS
        )
    }
}
