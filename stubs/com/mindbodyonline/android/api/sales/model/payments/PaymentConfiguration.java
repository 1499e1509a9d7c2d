/*
 * Stand-in for PaymentConfiguration of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.payments;

import java.util.ArrayList;
import java.util.List;

/** The ways the user may pay at a site, and the site's currency. */
public class PaymentConfiguration {
    private String currencyCode;
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /** Gives each stored card the id of the billing-info item that holds the same card. */
    public void assignBillingInfoItemIds(BillingInfoItem[] items) {
        if (items == null) return;
        for (PaymentMethod method : paymentMethods) {
            for (BillingInfoItem item : items) {
                if (method.isCreditCard() && item.getLastFour() != null && item.getLastFour().equals(method.getCardLastFour())) {
                    method.setBillingInfoItemId(item.getId());
                }
            }
        }
    }
}
