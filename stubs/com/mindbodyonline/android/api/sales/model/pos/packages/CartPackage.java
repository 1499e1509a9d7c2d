/*
 * Stand-in for CartPackage of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.packages;

import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;

import java.math.BigDecimal;

/** A package in a cart, with its pricing and, for a contract, the way its autopay is paid. */
public class CartPackage {
    private CatalogPackage catalogPackage;
    private Pricing pricing = new Pricing();
    private PaymentMethod contractPaymentMethod;

    public CatalogPackage getCatalogPackage() {
        return catalogPackage;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public PaymentMethod getContractPaymentMethod() {
        return contractPaymentMethod;
    }

    public void setContractPaymentMethod(PaymentMethod contractPaymentMethod) {
        this.contractPaymentMethod = contractPaymentMethod;
    }

    /** What a contract costs each autopay. */
    public static class Pricing {
        private BigDecimal autopayPrice = BigDecimal.ZERO;

        public BigDecimal getAutopayPrice() {
            return autopayPrice;
        }
    }
}
