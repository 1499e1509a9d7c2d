/*
 * Adds a single location to the favorite location ids or removes it, following the request's
 * isFavorite flag, and runs the repository call on the provider's io dispatcher.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.functional.DispatcherProvider
import app.model.UseCase
import kotlinx.coroutines.withContext
import navigationrequest.FavoriteLocationRequest
import repository.FavoriteLocationIdRepository

class UpdateLocationFavoriteStatus(
    private val favoriteLocationIdRepository: FavoriteLocationIdRepository,
    private val dispatcherProvider: DispatcherProvider
) : UseCase<FavoriteLocationRequest, Unit> {

    override suspend fun invoke(param: FavoriteLocationRequest?) {
        // The null check runs before the dispatcher switch, so a missing request fails on the
        // caller's context.
        if (param == null) throw IllegalArgumentException()
        withContext(dispatcherProvider.io) {
            if (param.isFavorite) {
                favoriteLocationIdRepository.addFavorites(locationIds = listOf(param.locationId))
            } else {
                favoriteLocationIdRepository.removeFavorite(locationId = param.locationId)
            }
        }
    }
}
