/*
 * Stand-in for ConsumerCheckoutRequest of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos;

/** Checks a cart out: where a card's 3-D Secure step returns to, and the site of the subscriber. */
public class ConsumerCheckoutRequest {
    private final Object metadata;
    private final boolean sendEmail;
    private final String returnUrl;
    private final String subscriberId;

    public ConsumerCheckoutRequest(Object metadata, boolean sendEmail, String returnUrl, String subscriberId) {
        this.metadata = metadata;
        this.sendEmail = sendEmail;
        this.returnUrl = returnUrl;
        this.subscriberId = subscriberId;
    }
}
