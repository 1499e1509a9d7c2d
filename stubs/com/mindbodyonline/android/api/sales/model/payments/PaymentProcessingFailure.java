/*
 * Stand-in for PaymentProcessingFailure of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.payments;

/** Why a payment of a cart was not taken; a card that needs 3-D Secure names where to authenticate. */
public class PaymentProcessingFailure {
    private String authenticationRedirectUrl;

    public String getAuthenticationRedirectUrl() {
        return authenticationRedirectUrl;
    }
}
