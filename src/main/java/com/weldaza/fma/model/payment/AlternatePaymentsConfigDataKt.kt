/*
 * Builds AlternatePaymentsConfigData from the payment methods cached in POSCache. An entry is
 * added only when the method's development flag allows it, and for iDeal and Google Pay only when
 * the caller's flags also allow it. Every entry added has true as its first value. The second
 * value is true only when that method's contract flag is on and the cart holds contract items.
 */
@file:JvmName("AlternatePaymentsConfigDataKt")

package com.weldaza.fma.model.payment

import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.util.POSCache

fun getAlternatePaymentsConfigData(
    isIdealFlagEnabled: Boolean,
    isGooglePayReady: Boolean,
    hasContractItemsInCart: Boolean,
    posCache: POSCache
): AlternatePaymentsConfigData {
    val alternatePayments = mutableMapOf<String, Pair<Boolean, Boolean>>()
    // A null method list leaves the map empty, so isAnyAPMFlagEnabled then returns false.
    posCache.getPaymentMethods()?.forEach {
        // Only the first matching branch runs for each method. GiroPay and Klarna are skipped
        // whenever the cart has contract items, so their contract value is always false.
        when {
            // Example: with IDEAL_CONTRACTS on and contract items in the cart this stores true to
            // true; without contract items it stores true to false.
            it.isIdeal() && isIdealFlagEnabled -> alternatePayments["iDeal"] = true to (DevelopmentFlags.IDEAL_CONTRACTS.isEnabled() && hasContractItemsInCart)
            (it.isGiroPay() && (DevelopmentFlags.GIROPAY.isEnabled() && !hasContractItemsInCart)) -> alternatePayments["GiroPay"] = true to false
            (it.isKlarna() && (DevelopmentFlags.KLARNA.isEnabled() && !hasContractItemsInCart)) -> alternatePayments["Klarna"] = true to false
            it.isBanContact() && DevelopmentFlags.BANCONTACT.isEnabled() -> alternatePayments["Bancontact"] = true to (DevelopmentFlags.BANCONTACT_CONTRACTS.isEnabled() && hasContractItemsInCart)
            it.isGooglePay() && (DevelopmentFlags.GOOGLEPAY.isEnabled() && isGooglePayReady) -> alternatePayments["GooglePay"] = true to (DevelopmentFlags.GOOGLEPAY_CONTRACTS.isEnabled() && hasContractItemsInCart)
        }
    }
    return AlternatePaymentsConfigData(alternatePayments)
}
