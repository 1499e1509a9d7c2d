/*
 * Collects the distinct site ids of every location that the location list interactor returns for a
 * default request.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.SiteId
import app.model.UseCase
import com.weldaza.fma.feature.navigation.domain.interactor.LocationListInteractor
import navigationrequest.LocationsRequest

class GetUniqueAppSiteIds(
    private val getWapLocations: LocationListInteractor,
) : UseCase<Unit, Set<SiteId>> {
    override suspend fun invoke(param: Unit?): Set<SiteId> {
        val locations = getWapLocations.fetchLocations(LocationsRequest())
        // Each siteId is converted with toString(). toSet drops duplicates, so two locations on
        // one site give one entry.
        return locations.map { SiteId(it.siteId.toString()) }.toSet()
    }
}
