/*
 * Stand-in for CartState of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.cart;

/** Where a cart is in its life, from created to finalized (paid). */
public enum CartState {
    Creating,
    Created,
    Locked,
    OrderCreated,
    PaymentAuthenticationRequired,
    PaymentAuthenticationFailed,
    Finalized,
    Abandoned
}
