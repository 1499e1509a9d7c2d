/*
 * Stand-in for BillingInfoItem of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.payments;

/** A card the user keeps on file (the Connect API's billing info). */
public class BillingInfoItem {
    private long id;
    private String lastFour;

    public long getId() {
        return id;
    }

    public String getLastFour() {
        return lastFour;
    }
}
