/*
 * Stand-in for CartDiscountItem of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.cart;

import java.util.HashMap;
import java.util.Map;

/** A discount applied to a cart, such as a promo code. */
public class CartDiscountItem {
    private String id;
    private CatalogDiscountItem catalogDiscountItem;

    public String getId() {
        return id;
    }

    public CatalogDiscountItem getCatalogDiscountItem() {
        return catalogDiscountItem;
    }

    /** The catalog's discount: its properties (e.g. "PromoCode"). */
    public static class CatalogDiscountItem {
        private Map<String, Object> properties = new HashMap<>();

        public Map<String, Object> getProperties() {
            return properties;
        }
    }
}
