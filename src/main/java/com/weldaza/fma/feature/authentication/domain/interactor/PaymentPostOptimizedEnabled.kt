/*
 * Reports whether the optimized payment post is on, read from a remote config boolean flag.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import app.model.GymIdConsumer

class PaymentPostOptimizedEnabled(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : GymIdConsumer<Unit, Boolean> {
    /**
     * Read anew on each access rather than cached, so callers get whatever value is currently
     * active.
     */
    private val isPaymentPostOptimizedEnabled: Boolean
        get() = firebaseRemoteConfig["android_enable_payment_post_optimized"].asBoolean()
    override operator fun invoke(param: Unit?): Boolean = isPaymentPostOptimizedEnabled
}
