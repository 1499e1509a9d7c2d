/*
 * Stand-in for CatalogItemOrPackageContainer of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.catalog;

import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;

/** One entry of a catalog feed: an item or a package. */
public class CatalogItemOrPackageContainer {
    private CatalogItem item;
    @com.google.gson.annotations.SerializedName("package")
    private CatalogPackage _package;

    public CatalogItem getItem() {
        return item;
    }

    public CatalogPackage getPackage() {
        return _package;
    }
}
