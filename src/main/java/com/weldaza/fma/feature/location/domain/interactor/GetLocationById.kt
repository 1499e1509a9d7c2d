/*
 * Returns a location's details from the repository, using the owner's id when the caller passes no
 * id.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.model.CheckUserEntity
import app.model.UseCase
import app.repository.LocationRepository
import owner.GetOwnerIdUseCase

/**
 * Fetches data for a single location by Id.
 */
class GetLocationById(
    private val repository: LocationRepository,
    private val getOwnerId: GetOwnerIdUseCase
) : UseCase<Long, CheckUserEntity> {
    override suspend operator fun invoke(param: Long?): CheckUserEntity {
        // A null param means the owner's id is looked up first, then narrowed to Int for the
        // repository.
        val entityId = param ?: getOwnerId()
        return repository.getLocationDetails(entityId.toInt())
    }
}
