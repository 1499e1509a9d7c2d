/*
 * Decides whether the current owner is in single-location mode: true exactly when the owner's
 * location list has one entry, and false for zero or several. asSuspending reads the list once,
 * while invoke observes it and emits a fresh LocationMode on each change.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.model.UseCase2
import query.LocationQuery
import app.repository.LocationRepository
import owner.GetOwnerIdUseCase
import kotlin.Unit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import location.LocationMode

/**
 * The owner is in single-location mode when it has exactly one location.
 */
class GetLocationMode(
  private val getOwnerId: GetOwnerIdUseCase,
  private val locationRepository: LocationRepository
) : UseCase2<Unit, LocationMode> {

  suspend fun asSuspending(): LocationMode {
    val locations =
      locationRepository.getLocations(LocationQuery(getOwnerId()))
    return LocationMode(locations.size == 1)
  }

  /**
   * The owner id is read once, when invoke builds the query. Later emissions keep using that id,
   * and the Unit parameter is ignored.
   */
  override fun invoke(param: Unit?): Flow<LocationMode> =
    locationRepository.observeLocations(LocationQuery(getOwnerId())).map { LocationMode(it.size == 1) }
}
