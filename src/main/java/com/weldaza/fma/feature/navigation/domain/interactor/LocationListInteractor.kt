/*
 * Builds a location query from the current owner id, the request's optional count limit and its
 * public filter. It then either fetches the matching locations once or, through invoke, observes
 * them as a flow; both paths build the same query.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.model.Location3 as Location
import app.model.UseCase2
import kotlinx.coroutines.flow.Flow
import navigationrequest.LocationsRequest
import owner.GetOwnerIdUseCase
import query.LocationQuery
import app.repository.LocationRepository

class LocationListInteractor(
    private val getOwnerId: GetOwnerIdUseCase,
    private val locationRepository: LocationRepository
) : UseCase2<LocationsRequest, List<Location>> {

    suspend fun fetchLocations(param: LocationsRequest): List<Location> {
        // A null maxLocationCount becomes Int.MAX_VALUE as the limit.
        val query = LocationQuery(
            ownerId = getOwnerId().toInt(),
            limit = param.maxLocationCount ?: Int.MAX_VALUE,
            filter = param.publicFilter
        )
        return locationRepository.getLocations(query)
    }

    override fun invoke(param: LocationsRequest?): Flow<List<Location>> {
        // A null request is rejected before the owner id is read.
        if (param == null) throw IllegalArgumentException()
        val query = LocationQuery(
            ownerId = getOwnerId().toInt(),
            limit = param.maxLocationCount ?: Int.MAX_VALUE,
            filter = param.publicFilter
        )
        return locationRepository.observeLocations(query)
    }
}
