/*
 * Reads a Firebase Remote Config boolean to report whether Mixpanel is enabled. The parameter
 * passed to invoke is ignored.
 */
package com.weldaza.fma.core.domain.interactor

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.model.GymIdConsumer
import com.google.firebase.remoteconfig.ktx.get

class MixpanelFlagInteractor(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : GymIdConsumer<Unit, Boolean> {

    /**
     * This reads the active Remote Config value. A key with no value falls back to the static
     * default of false.
     */
    private fun isMixpanelEnabled(): Boolean =
        firebaseRemoteConfig[KEY_MIXPANEL_ENABLED].asBoolean()

    override fun invoke(param: Unit?): Boolean = isMixpanelEnabled()

    companion object {
        private const val KEY_MIXPANEL_ENABLED = "android_enable_mixpanel"
    }
}
