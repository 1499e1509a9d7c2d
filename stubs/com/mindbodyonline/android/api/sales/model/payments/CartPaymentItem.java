/*
 * Stand-in for CartPaymentItem of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven
 * registry serves: only the members the app reads. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.payments;

/**
 * A payment applied to a cart, made with a {@link PaymentMethod}.
 */
public class CartPaymentItem {
    private PaymentMethod paymentMethod;

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
}
