/*
 * Reports whether the v2 appointment times list is enabled, read as a boolean from a remote config
 * key.
 */
package com.weldaza.fma.feature.book.appointment.domain.interactor

import app.model.GymIdConsumer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigValue

class IsAppointmentTimesV2Enabled(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : GymIdConsumer<Unit, Boolean> {

    private fun isV2AppointmentTimesEnabled() =
        RemoteConfigValue.get(
            firebaseRemoteConfig,
            "android_enable_v2_appointment_times_list"
        ).asBoolean()

    /**
     * The param is ignored, so null and Unit give the same result.
     */
    override operator fun invoke(param: Unit?) = isV2AppointmentTimesEnabled()

}
