/*
 * Resolves the owner's selected location, once or as a stream. Both paths match the selected gym
 * id against the owner's locations and fall back to the first location.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.model.Location3
import app.model.UseCase2
import query.LocationQuery
import app.repository.LocationRepository
import owner.GetOwnerIdUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull

/**
 * Generates an observable stream of the currently selected gym
 */
class GetSelectedLocation(
    private val getOwnerId: GetOwnerIdUseCase,
    private val locationRepository: LocationRepository,
    private val getSelectedGymId: GetSelectedGymId,
) : UseCase2<Unit, Location3> {

    /**
     * Returns the location matching the selected gym id, or the owner's first location when none matches.
     */
    suspend fun asSuspending(): Location3 {
        val gymId = getSelectedGymId.currentId()
        val locations = getOwnerId()
            .let { locationRepository.getLocations(LocationQuery(it)) }
        // If the owner has no locations, first() throws NoSuchElementException.
        return locations.find { it.id == gymId } ?: locations.first()
    }

    override operator fun invoke(param: Unit?): Flow<Location3> {
        // The flow emits again when either the selected id or the location list changes. An empty
        // list yields null, which mapNotNull drops, so nothing is emitted until a location exists.
        return combine(
            getSelectedGymId(),
            getOwnerId()
                .let { ownerId -> locationRepository.observeLocations(LocationQuery(ownerId)) }
        ) { gymId, locations ->
            locations.find { it.id == gymId } ?: locations.firstOrNull()
        }.mapNotNull { it }
    }
}
