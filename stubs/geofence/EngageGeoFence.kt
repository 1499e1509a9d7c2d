/*
 * Stand-in for the maker's Engage geofencing component (geofences around the studios for self check-in), which cannot
 * be had (nor can play-services-location, which it is built on). Nothing registers geofences in this build, so the set
 * it keeps stays empty until a caller adds one. Only the members the app calls.
 */
package geofence

import java.util.concurrent.CopyOnWriteArraySet

class EngageGeoFence {
    private val registeredGeofenceIds = CopyOnWriteArraySet<String>()

    /** Removes every registered geofence, then calls [onComplete]. */
    fun unregister(onComplete: () -> Unit) {
        registeredGeofenceIds.clear()
        onComplete()
    }
}
