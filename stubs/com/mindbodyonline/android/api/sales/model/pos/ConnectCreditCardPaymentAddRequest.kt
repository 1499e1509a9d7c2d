/*
 * Stand-in for ConnectCreditCardPaymentAddRequest of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos

/** A card to store for the user: number, expiry and the billing details. */
data class ConnectCreditCardPaymentAddRequest(
    val cardNumber: String?,
    val expirationMonth: Int,
    val expirationYear: Int,
    val billingInfo: BillingInfo?,
) {
    data class BillingInfo(val name: String?, val address: Address?)

    data class Address(
        val street: List<String>?,
        val city: String?,
        val stateCode: String?,
        val postalCode: String?,
        val countryCode: String?,
    )
}
