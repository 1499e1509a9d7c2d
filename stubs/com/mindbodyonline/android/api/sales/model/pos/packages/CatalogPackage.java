/*
 * Stand-in for CatalogPackage of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.packages;

import java.math.BigDecimal;

/** A package of the catalog; a contract package is sold as an autopay contract. */
public class CatalogPackage {
    private int id;
    private String name;
    private BigDecimal price;
    private boolean contract;
    private Object contractTemplate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public boolean isContract() {
        return contract;
    }

    public Object getContractTemplate() {
        return contractTemplate;
    }
}
