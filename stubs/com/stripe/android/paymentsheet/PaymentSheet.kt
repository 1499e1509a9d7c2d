/*
 * Stand-in for Stripe's payment sheet (com.stripe.android.paymentsheet), a billing service's UI that needs Stripe's
 * servers: presenting a payment intent answers unpaid (canceled), as no payment is taken here.
 */
package com.stripe.android.paymentsheet

import androidx.activity.ComponentActivity

class PaymentSheet(private val activity: ComponentActivity, private val callback: PaymentSheetResultCallback) {

    /** The sheet's options: the merchant shown. */
    class Configuration(val merchantDisplayName: String)

    fun presentWithPaymentIntent(paymentIntentClientSecret: String, configuration: Configuration?) {
        activity.runOnUiThread { callback.onPaymentSheetResult(PaymentSheetResult.Canceled) }
    }
}

fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}

sealed class PaymentSheetResult {
    object Completed : PaymentSheetResult()
    object Canceled : PaymentSheetResult()
    class Failed(val error: Throwable) : PaymentSheetResult()
}
