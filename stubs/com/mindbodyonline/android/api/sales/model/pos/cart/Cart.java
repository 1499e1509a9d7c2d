/*
 * Stand-in for Cart of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.cart;

import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem;
import com.mindbodyonline.android.api.sales.model.payments.PaymentProcessingFailure;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * A shopping cart at a location: its items and packages, the payments applied to it, its totals and state.
 */
public class Cart {
    private String id;
    private Location location;
    private CartState state;
    private CartItem[] items = new CartItem[0];
    private CartPackage[] packages = new CartPackage[0];
    private CartPaymentItem[] payments = new CartPaymentItem[0];
    private CartDiscountItem[] discounts = new CartDiscountItem[0];
    private CartTotals totals = new CartTotals();
    private BigDecimal cartTotal;
    private BigDecimal totalAppliedGiftCardBalance = BigDecimal.ZERO;
    private Map<String, PaymentProcessingFailure> paymentProcessingFailures = new HashMap<>();

    public String getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public CartState getState() {
        return state;
    }

    public CartItem[] getItems() {
        return items;
    }

    public CartPackage[] getPackages() {
        return packages;
    }

    public CartPaymentItem[] getPayments() {
        return payments;
    }

    public CartDiscountItem[] getDiscounts() {
        return discounts;
    }

    public CartTotals getTotals() {
        return totals;
    }

    public BigDecimal getCartTotal() {
        return cartTotal;
    }

    public BigDecimal getTotalAppliedGiftCardBalance() {
        return totalAppliedGiftCardBalance;
    }

    public Map<String, PaymentProcessingFailure> getPaymentProcessingFailures() {
        return paymentProcessingFailures;
    }

    /**
     * The location the cart is sold at.
     */
    public static class Location {
        private int locationId;

        public int getLocationId() {
            return locationId;
        }
    }
}
