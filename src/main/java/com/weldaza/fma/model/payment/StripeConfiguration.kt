package com.weldaza.fma.model.payment

import com.stripe.android.paymentsheet.PaymentSheet

/** How a third-party payment is presented: Stripe's payment sheet for a payment intent, or Google Pay. */
sealed class StripeConfiguration {
    class StripeGatewayConfiguration(
        val stripeGatewayClientSecret: String,
        val stripeConfiguration: PaymentSheet.Configuration,
    ) : StripeConfiguration()

    class GooglePayConfiguration(val googlePayClientSecret: String) : StripeConfiguration()
}
