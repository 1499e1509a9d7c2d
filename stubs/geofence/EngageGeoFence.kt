/*
 * Stand-in for the maker's Engage geofencing component (geofences around the studios for self check-in), which cannot
 * be had (nor can play-services-location, which it is built on). It keeps the studios it watches and notifies nothing. Only the members the app calls.
 */
package geofence

import java.util.concurrent.CopyOnWriteArraySet

class EngageGeoFence {
    private val registeredGeofenceIds = CopyOnWriteArraySet<String>()

    /** Adds a geofence around the studio [studioId]. */
    fun register(studioId: String) {
        registeredGeofenceIds.add(studioId)
    }

    /** Removes every registered geofence, then calls [onComplete]. */
    fun unregister(onComplete: () -> Unit) {
        registeredGeofenceIds.clear()
        onComplete()
    }
}
