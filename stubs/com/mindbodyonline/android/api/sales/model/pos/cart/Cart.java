/*
 * Stand-in for Cart of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app reads. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.cart;

import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem;

import java.math.BigDecimal;

/**
 * A shopping cart at a location: its items, the payments applied to it and its total.
 */
public class Cart {
    private String id;
    private Location location;
    private CartItem[] items;
    private CartPaymentItem[] payments;
    private BigDecimal cartTotal;

    public String getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public CartItem[] getItems() {
        return items;
    }

    public CartPaymentItem[] getPayments() {
        return payments;
    }

    public BigDecimal getCartTotal() {
        return cartTotal;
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
