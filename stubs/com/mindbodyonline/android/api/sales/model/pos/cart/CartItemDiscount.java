/*
 * Stand-in for CartItemDiscount of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.cart;

import java.math.BigDecimal;

/** The part of a discount taken off one item of a cart. */
public class CartItemDiscount {
    private String cartDiscountItemId;
    private BigDecimal amount;

    public String getCartDiscountItemId() {
        return cartDiscountItemId;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
