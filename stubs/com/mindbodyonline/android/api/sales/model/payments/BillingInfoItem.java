/*
 * Stand-in for BillingInfoItem of the maker's sales API models (com.mindbodyonline.android.api.sales), a stored way
 * to pay of the user, which no Maven registry serves. The app only passes it on; filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.payments;

public class BillingInfoItem {
}
