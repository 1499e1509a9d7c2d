package com.weldaza.fma.feature.navigation.domain.interactor

import app.model.Location3
import navigationrequest.LocationsRequest
import repository.FavoriteLocationIdRepository

/**
 * The owner's studios, as [LocationListInteractor] lists them, each marked with whether it is one of the user's
 * favourites.
 */
class GetWapLocationsV2(
    private val locationListInteractor: LocationListInteractor,
    private val favoriteLocationIdRepository: FavoriteLocationIdRepository,
) {
    suspend operator fun invoke(request: LocationsRequest): List<Location3> {
        val favorites = favoriteLocationIdRepository.favoriteIds
        return locationListInteractor.fetchLocations(request).map { it.copy(isFavorite = it.id in favorites) }
    }
}
