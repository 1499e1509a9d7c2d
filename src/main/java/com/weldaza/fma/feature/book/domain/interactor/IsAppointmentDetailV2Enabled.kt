/*
 * Reads one boolean flag from Firebase Remote Config on each invoke; the Unit param is ignored.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigValue
import app.model.GymIdConsumer

/**
 * Tells from remote config whether the v2 appointment detail is enabled.
 */
class IsAppointmentDetailV2Enabled(private val firebaseRemoteConfig: FirebaseRemoteConfig) :
    GymIdConsumer<Unit, Boolean> {

    /**
     * Nothing is cached here, so each call rereads the key android_enable_v2_appointment_detail
     * through RemoteConfigValue.
     */
    private fun isAppointmentDetailV2Enabled(): Boolean =
        RemoteConfigValue.get(
            firebaseRemoteConfig,
            "android_enable_v2_appointment_detail"
        ).asBoolean()

    override fun invoke(param: Unit?): Boolean {
        return isAppointmentDetailV2Enabled()

    }
}
