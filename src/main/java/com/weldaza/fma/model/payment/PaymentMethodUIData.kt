package com.weldaza.fma.model.payment

import com.weldaza.infinitefitnesspeninsula.R

/**
 * This will contain amd manage available offline and alternative payments that app supports
 * It does not control whether these payments should be visible in account card details or not.
 * It purely act as a data for UI components
 */
enum class PaymentMethodUIData(
        val paymentType: String,
        var iconResource: Int,
        var methodName: Int,
        var breadcrumbScreenName: String
) {
    IDEAL(
            paymentType = "iDeal",
            iconResource = R.drawable.ic_ideal,
            methodName = R.string.ideal_label,
            breadcrumbScreenName = "stripe-payment"
    ),
    GIROPAY(
            paymentType = "GiroPay",
            iconResource = R.drawable.ic_giropay,
            methodName = R.string.giropay_label,
            breadcrumbScreenName = "stripe-payment"
    ),
    BANCONTACT(
            paymentType = "Bancontact",
            iconResource = R.drawable.ic_bancontact,
            methodName = R.string.bancontact_label,
            breadcrumbScreenName = "stripe-payment"
    ),
    KLARNA(
            paymentType = "Klarna",
            iconResource = R.drawable.ic_klarna,
            methodName = R.string.klarna_label,
            breadcrumbScreenName = "stripe-payment"
    ),
    GOOGLEPAY(
            paymentType = "GooglePay",
            iconResource = R.drawable.ic_googlepay,
            methodName = R.string.googlepay_label,
            breadcrumbScreenName = "google-pay-payment"
    ),
    CC(
            paymentType = "CreditCard",
            iconResource = R.drawable.ic_generic_cc,
            methodName = R.string.profile_wallet_credit_card_label_generic,
            breadcrumbScreenName = "cart-checkout"
    );

    companion object {
        fun getPaymentMethodUIData(paymentType: String) = values().find { methodData ->
            methodData.paymentType.equals(other = paymentType, ignoreCase = true)
        } ?: CC
    }
}
