/*
 * Stand-in for CartPaymentItem of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.payments;

import java.math.BigDecimal;

/**
 * A payment applied to a cart, made with a {@link PaymentMethod}, and the amount it consumes.
 */
public class CartPaymentItem {
    private String id;
    private PaymentMethod paymentMethod;
    private Consumption consumption;

    public String getId() {
        return id;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public Consumption getConsumption() {
        return consumption;
    }

    /** The amount a payment takes from its method. */
    public static class Consumption {
        private BigDecimal amount;

        public BigDecimal getAmount() {
            return amount;
        }
    }
}
