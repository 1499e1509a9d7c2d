/*
 * Stand-in for CatalogItem of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.catalog;

import java.math.BigDecimal;

/** An item of the catalog (a service such as a class pass), with its price. */
public class CatalogItem {
    private String id;
    private String name;
    private BigDecimal price;
    private int sessionCount;
    private boolean deal;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    /** Marked as a deal (shown before the other pricing options). */
    public boolean isDeal() {
        return deal;
    }
}
