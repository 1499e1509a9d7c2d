/*
 * Stand-in for the maker's com.mindbodyonline.domain.pos.util.CartItemUtil (the sales library's cart item helpers),
 * which cannot be had: only the members the app calls.
 */
package com.mindbodyonline.domain.pos.util;

import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogFeedResponse;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;

import java.util.ArrayList;
import java.util.List;

public final class CartItemUtil {
    private CartItemUtil() {
    }

    /** The items and packages of a page of a catalog feed (none for no page). */
    public static List<CatalogItemOrPackageContainer> getListFromCatalogFeedResponse(CatalogFeedResponse response) {
        List<CatalogItemOrPackageContainer> out = new ArrayList<>();
        if (response != null && response.getItems() != null) {
            out.addAll(response.getItems());
        }
        return out;
    }

    /** The cart holds items paid once besides the contract package. */
    public static boolean hasOneTimeItems(Cart cart, CartPackage cartPackage) {
        return cart != null && cart.getItems() != null && cart.getItems().length > 0;
    }
}
