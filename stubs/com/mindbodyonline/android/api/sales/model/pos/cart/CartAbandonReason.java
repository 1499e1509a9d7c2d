/*
 * Stand-in for CartAbandonReason of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.cart;

/** Why a cart is given up. */
public class CartAbandonReason {
    private String reason = "UserAbandoned";
}
