/*
 * Reports whether the v2 classes book tab is on by reading one boolean flag from Firebase Remote
 * Config each time it is invoked; the param is ignored.
 */
package com.weldaza.fma.feature.book.classes.domain.interactor

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.model.GymIdConsumer
import remoteconfig.RemoteConfigValue

class IsBookClassesV2Enabled(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : GymIdConsumer<Unit, Boolean> {

    private fun isEnabled(): Boolean {
        return RemoteConfigValue.get(
            firebaseRemoteConfig,
            "android_enable_v2_book_tab_classes"
        ).asBoolean()
    }

    override operator fun invoke(param: Unit?): Boolean {
        return isEnabled()
    }
}
