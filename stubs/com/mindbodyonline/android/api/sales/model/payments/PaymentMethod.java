/*
 * Stand-in for PaymentMethod of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven
 * registry serves: only the members the app reads. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.payments;

/**
 * A way to pay, such as a credit card or a gift card, told apart by its {@link #getType() type}.
 */
public class PaymentMethod {
    private String type;

    public String getType() {
        return type;
    }
}
