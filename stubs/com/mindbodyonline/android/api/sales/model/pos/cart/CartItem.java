/*
 * Stand-in for CartItem of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.cart;

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;

/**
 * One item in a {@link Cart}: the catalog item, how many, and the discounts taken off it.
 */
public class CartItem {
    private CatalogItem item;
    private int quantity;
    private Pricing pricing = new Pricing();

    public CatalogItem getItem() {
        return item;
    }

    public int getQuantity() {
        return quantity;
    }

    public Pricing getPricing() {
        return pricing;
    }

    /** The discounts of an item. */
    public static class Pricing {
        private CartItemDiscount[] discounts = new CartItemDiscount[0];

        public CartItemDiscount[] getDiscounts() {
            return discounts;
        }
    }
}
