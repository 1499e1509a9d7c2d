/*
 * Stand-in for CartItem of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven
 * registry serves: the app only counts a cart's items, so no members yet.
 */
package com.mindbodyonline.android.api.sales.model.pos.cart;

/**
 * One item in a {@link Cart}.
 */
public class CartItem {
}
