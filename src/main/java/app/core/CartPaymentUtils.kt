@file:JvmName("CartPaymentUtils")

package app.core

import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.util.POSCache
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage

/*
 * Utility functions for handling payment logic within the POS cart.
 * Provides helpers to detect alternate payment methods and enforce cart-level payment rules.
 */

/**
 * Applies the first alternate payment method of the [POSCache] as contract payment method on a [CartPackage].
 *
 */
fun CartPackage.applyContractPaymentMethod(posCache: POSCache) {
    val paymentMethod = posCache.paymentMethods?.firstOrNull { it.isAlternatePayment }
    paymentMethod?.let { setContractPaymentMethod(it) }
}

/**
 * Determines whether this cart contains any alternate payments.
 *
 */
fun Cart.hasAlternatePayment(): Boolean {
    if (payments.any { it.paymentMethod.isAlternatePayment }) {
        return true
    }
    if (packages.isNullOrEmpty()) {
        return false
    }

    return packages.any {
        it.contractPaymentMethod?.isAlternatePayment == true
    }
}

fun isContractPaymentEnabled(): Boolean {
    return DevelopmentFlags.IDEAL_CONTRACTS.isEnabled()
            || DevelopmentFlags.BANCONTACT_CONTRACTS.isEnabled()
            || DevelopmentFlags.GOOGLEPAY_CONTRACTS.isEnabled()
}

fun isAlternatePaymentEnabled(isIdealPaymentEnabled: Boolean): Boolean {
    return (isIdealPaymentEnabled
            || DevelopmentFlags.IDEAL_CONTRACTS.isEnabled()
            || DevelopmentFlags.KLARNA.isEnabled()
            || DevelopmentFlags.BANCONTACT.isEnabled()
            || DevelopmentFlags.GIROPAY.isEnabled())
}

fun isAlternatePaymentEnabledForAll(isIdealPaymentEnabled: Boolean): Boolean {
    return (isIdealPaymentEnabled
            || DevelopmentFlags.IDEAL_CONTRACTS.isEnabled()
            || DevelopmentFlags.KLARNA.isEnabled()
            || DevelopmentFlags.BANCONTACT.isEnabled()  || DevelopmentFlags.GOOGLEPAY.isEnabled() || DevelopmentFlags.GIROPAY.isEnabled())
}
