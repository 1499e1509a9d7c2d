/*
 * Only ACTION_REGISTER broadcasts are handled and any other action is ignored. Each one reads the
 * selected location's id from CredentialsManager, fetches EngageGeoFence from Koin and registers
 * that id. With no selected location or id, nothing is registered.
 */
package com.weldaza.fma.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import credentials.CredentialsManager
import geofence.EngageGeoFence
import org.koin.java.KoinJavaComponent

/**
 * Registers the geofence around the selected studio, for self check-in, when asked to (GEOFENCE_REGISTER).
 */
class GeofenceRegistrationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_REGISTER) {
            CredentialsManager.getInstance(context).selectedLocation?.id?.let {
                KoinJavaComponent.get<EngageGeoFence>(EngageGeoFence::class.java).register(it)
            }
        }
    }

    companion object {
        const val ACTION_REGISTER = "com.weldaza.infinitefitnesspeninsula.GEOFENCE_REGISTER"
    }
}
