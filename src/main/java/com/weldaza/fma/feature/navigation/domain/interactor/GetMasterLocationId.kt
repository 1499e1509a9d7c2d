/*
 * Resolves the location id for a site from a LocationRequest and stores both the site's locations
 * and the chosen id in the CredentialsManager. Locations come from the LocalDataCache when it
 * already has them for the site. Otherwise they are fetched through Volley callbacks that are
 * bridged into a suspending call, then cached and filtered to the site. invoke wraps
 * resolveLocationId in a flow that emits a single value.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.android.volley.Response
import com.android.volley.VolleyError
import com.mindbodyonline.domain.Location
import credentials.CredentialsManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import model.LocationRequest
import app.api2.ClassSessionRepository
import app.api2.LocalDataCache
import app.model.UseCase2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Returns master location id for site once you use this UseCase in some way
 */
class GetMasterLocationId(
    private val credentialsManager: CredentialsManager,
    private val locationService: ClassSessionRepository,
    private val mbCacheService: LocalDataCache
) : UseCase2<LocationRequest, Long> {

    suspend fun resolveLocationId(param: LocationRequest): Long {
        var location: Location? = null

        // On a cache hit the network is skipped. A VolleyError makes locations null, so no
        // location is chosen and the id becomes 0.
        val locations = if (mbCacheService.hasLocationsForSite(param.siteId)) {
            mbCacheService.getLocations(param.siteId)
        } else try {
            val fetchedLocations = fetchLocations(param.siteId)
            mbCacheService.cacheLocations(fetchedLocations)
            // The whole fetched list is cached, but only entries for this site are used.
            fetchedLocations.filter { it.siteId == param.siteId }
        } catch (e: VolleyError) { null }

        when {
            // If >0 is specified, show location Id with matching site location Id
            param.siteLocationId > 0 -> {
                // A positive siteLocationId takes priority over the single-location rule. For
                // example, with siteLocationId 5 and entries 3 and 7, no location matches and the
                // id is 0.
                location = locations?.firstOrNull { it.siteLocationId == param.siteLocationId }
            }
            // Otherwise if there is only one site location, use that
            locations != null && locations.size == 1 -> {
                location = locations.first()
            }
        }

        val locId = location?.id ?: 0

        // Locations are saved even when they are null after a failed fetch.
        credentialsManager.saveLocations(locations)
        credentialsManager.saveLocationId(locId)

        return locId.toLong()
    }

    /**
     * The flow is cold, so resolveLocationId runs on each collection and not when invoke is
     * called. A null param throws at once.
     */
    override fun invoke(param: LocationRequest?): Flow<Long> = param?.let {
        flow {
            emit(resolveLocationId(it))
        }
    } ?: throw IllegalArgumentException("Missing arguments")

    /**
     * Suspends until one of the two listeners resumes the continuation.
     */
    private suspend fun fetchLocations(siteId: Int) = suspendCancellableCoroutine<List<Location>> { continuation ->
        locationService.getLocations(siteId, LocationsResponseListener(continuation), LocationsErrorListener(continuation))
    }

    private class LocationsResponseListener(private val continuation: CancellableContinuation<List<Location>>) :
        Response.Listener<Array<Location>> {

        override fun onResponse(response: Array<Location>) {
            response.toList().apply {
                // Caches through the singleton before resuming, so resolveLocationId caches the
                // same list a second time.
                LocalDataCache.getInstance().cacheLocations(this)
                continuation.resume(this)
            }
        }
    }

    private class LocationsErrorListener(private val continuation: CancellableContinuation<List<Location>>) :
        Response.ErrorListener {

        override fun onErrorResponse(error: VolleyError) {
            // The error is thrown from fetchLocations and caught in resolveLocationId.
            continuation.resumeWithException(error)
        }
    }
}
