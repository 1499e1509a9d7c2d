/*
 * Holds which alternate payment methods are available, keyed by name. The first value of each pair
 * says whether the method is enabled and the second whether it may be used for contract items.
 * Unknown names read as false. Only the five names handled in fetchAllAlternativePaymentOptions
 * become AddPaymentMethodType options, and any other key is dropped.
 */
package com.weldaza.fma.model.payment

import com.weldaza.fma.core.compose.AddPaymentMethodType

data class AlternatePaymentsConfigData(
    val supportedPaymentsMap: MutableMap<String, Pair<Boolean, Boolean>>
) {
    fun isAnyAPMFlagEnabled() = supportedPaymentsMap.isNotEmpty()

    fun isPaymentMethodEnabled(paymentType: String) = supportedPaymentsMap[paymentType]?.first ?: false

    fun isContractPaymentMethodEnabled(paymentType: String) = supportedPaymentsMap[paymentType]?.second ?: false

    fun fetchAllAlternativePaymentOptions() = supportedPaymentsMap.keys.mapNotNull {
        when (it) {
            "Klarna" -> AddPaymentMethodType.KLARNA
            "Bancontact" -> AddPaymentMethodType.BANCONTACT
            "iDeal" -> AddPaymentMethodType.IDEAL
            "GiroPay" -> AddPaymentMethodType.GIROPAY
            "GooglePay" -> AddPaymentMethodType.GOOGLEPAY
            else -> null
        }
    }
}
