/*
 * Stand-in for CatalogFeedResponse of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.catalog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A page of a catalog feed; a feed still being built has no page yet. */
public class CatalogFeedResponse {
    private String catalogFeedId;
    private boolean pending;
    private int skip;
    private List<CatalogItemOrPackageContainer> items = new ArrayList<>();
    private transient Calendar expirationDate;

    public String getCatalogFeedId() {
        return catalogFeedId;
    }

    public void setCatalogFeedId(String catalogFeedId) {
        this.catalogFeedId = catalogFeedId;
    }

    public boolean requestPending() {
        return pending;
    }

    public int getSkip() {
        return skip;
    }

    public List<CatalogItemOrPackageContainer> getItems() {
        return items;
    }

    public Calendar getExpirationDate() {
        return expirationDate;
    }

    /** The feed expires [expiresInSeconds] from now, less [marginSeconds]. */
    public void setExpirationTime(int expiresInSeconds, int marginSeconds) {
        expirationDate = Calendar.getInstance();
        expirationDate.add(Calendar.SECOND, expiresInSeconds - marginSeconds);
    }
}
