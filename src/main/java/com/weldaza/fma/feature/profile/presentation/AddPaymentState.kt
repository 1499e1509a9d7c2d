/*
 * Three add-payment screen states; only the requires-fields case carries an
 * AllowCreateSubscriberClientProfileResult.
 */
package com.weldaza.fma.feature.profile.presentation

import app.client.profile.AllowCreateSubscriberClientProfileResult

sealed class AddPaymentState {

    data class AddPaymentRequiresFields(
        val canCreateProfile: AllowCreateSubscriberClientProfileResult
    ) : AddPaymentState()

    object AddPaymentReady : AddPaymentState()

    object AddPaymentDisabled : AddPaymentState()
}
