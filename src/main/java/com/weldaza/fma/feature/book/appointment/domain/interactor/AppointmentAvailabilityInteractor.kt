package com.weldaza.fma.feature.book.appointment.domain.interactor

import app.model.GymIdConsumer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.core.di.DevelopmentFlags

/** Whether iDeal payments are on (remote config), which the checkout's alternate payments and disclaimer follow. */
class AppointmentAvailabilityInteractor(
    private val remoteConfig: FirebaseRemoteConfig,
) : GymIdConsumer<Unit, Boolean> {
    override operator fun invoke(param: Unit?): Boolean = remoteConfig.getValue(DevelopmentFlags.IDEAL_PAYMENT.key).asBoolean()
}
