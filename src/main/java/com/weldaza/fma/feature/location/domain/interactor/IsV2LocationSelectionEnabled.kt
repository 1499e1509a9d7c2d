/*
 * Reports whether V2 location selection is switched on, using a Firebase Remote Config flag.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.model.GymIdConsumer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Checks if the V2 location selection experience is enabled.
 */
class IsV2LocationSelectionEnabled(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : GymIdConsumer<Unit, Boolean> {

    override operator fun invoke(input: Unit?): Boolean {
        // The input is ignored; the flag is read from the config's current values on each call.
        return firebaseRemoteConfig.getValue("android_enable_v2_location_selection").asBoolean()
    }
}
