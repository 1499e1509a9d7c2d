/*
 * Stand-in for Stripe's com.stripe.android.PaymentConfiguration (a billing service's SDK; its payment UI needs Stripe's
 * servers): keeps the publishable key the app sets.
 */
package com.stripe.android

import android.content.Context

class PaymentConfiguration private constructor(val publishableKey: String) {
    companion object {
        private var instance: PaymentConfiguration? = null

        @JvmStatic
        fun init(context: Context, publishableKey: String) {
            instance = PaymentConfiguration(publishableKey)
        }
    }
}
