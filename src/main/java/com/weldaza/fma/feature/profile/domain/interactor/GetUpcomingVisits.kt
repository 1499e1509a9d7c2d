/*
 * Streams a user's upcoming visits and adjusts the substitute-staff flag on class visits for each
 * site. The request builder turns the param into a request. With no request, one empty list is
 * emitted and the flow ends. Otherwise each page from the visits repository becomes a list, and
 * every visit is checked against its site's settings.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.ResultState
import app.model.UseCase2
import app.model.VisitEntity
import app.repository.UserVisitsRepository
import app.visits.VisitsRequest
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import params2.GetVisitsParam
import sitesettings.GetSiteSettingsParam

class GetUpcomingVisits(
    private val getUpcomingVisitsRequestBuilder: GetVisitsRequestBuilder,
    private val userVisitsRepository: UserVisitsRepository,
    private val getSiteSettings: GetSiteSettings,
) : UseCase2<GetVisitsParam, List<VisitEntity>> {
    /**
     * The flow is cold, so no request is built and no fetch runs until a collector subscribes.
     */
    override fun invoke(param: GetVisitsParam?): Flow<List<VisitEntity>> = flow {
        val request = getUpcomingVisitsRequestBuilder(param)
        if (request == null) {
            emit(emptyList())
            return@flow
        }
        emitAll(getVisits(request))
    }

    private suspend fun getVisits(request: VisitsRequest): Flow<List<VisitEntity>> {
        val flow = userVisitsRepository.getUserVisits(request)
        return flow.map { page ->
            page.visits.map {
                // Settings are fetched once per visit, so ten visits at one site on a page cause
                // ten lookups.
                val siteSettings = getSiteSettings.asSuspending(GetSiteSettingsParam(it.location.siteId.toString()))
                val substituteFlag = siteSettings.substituteInRed
                val details = it.details
                // Clears the substitute marker unless the visit's site settings enable it
                if (details is ResultState.ClassVisit && !substituteFlag) {
                    // Only substituteStaff changes; copy keeps every other class detail and visit
                    // field.
                    it.copy(details = ResultState.ClassVisit(details.classDetails.copy(substituteStaff = false)))
                } else {
                    it
                }
            }
        }
    }
}
