/*
 * Stand-in for Stripe's Google Pay launcher (com.stripe.android.googlepaylauncher), a billing service's UI: Google Pay is
 * not ready on this host, and presenting a payment intent answers unpaid (canceled).
 */
package com.stripe.android.googlepaylauncher

import androidx.activity.ComponentActivity

class GooglePayLauncher(
    private val activity: ComponentActivity,
    private val config: Config,
    private val readyCallback: ReadyCallback,
    private val resultCallback: ResultCallback,
) {
    init {
        activity.runOnUiThread { readyCallback.onReady(false) }
    }

    /** The merchant and where it sells. */
    class Config(val environment: String, val merchantCountryCode: String, val merchantName: String)

    sealed class Result {
        object Completed : Result()
        object Canceled : Result()
        class Failed(val error: Throwable) : Result()
    }

    fun interface ReadyCallback {
        fun onReady(isReady: Boolean)
    }

    fun interface ResultCallback {
        fun onResult(result: Result)
    }

    fun presentForPaymentIntent(clientSecret: String) {
        activity.runOnUiThread { resultCallback.onResult(Result.Canceled) }
    }
}
