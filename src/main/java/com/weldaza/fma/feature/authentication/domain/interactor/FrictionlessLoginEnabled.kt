/*
 * Reports whether frictionless login is on, read from a remote config boolean flag.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import app.model.GymIdConsumer

class FrictionlessLoginEnabled(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : GymIdConsumer<Unit, Boolean> {
    /**
     * The getter reads the config on every call, so each invoke sees the currently active value.
     */
    private val isFrictionLessLoginEnabled: Boolean
        get() = firebaseRemoteConfig["android_enable_frictionless_login"].asBoolean()

    override fun invoke(param: Unit?): Boolean = isFrictionLessLoginEnabled
}
