package com.weldaza.fma.util;

import android.os.Bundle;

import com.google.gson.Gson;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the checkout keeps while it runs, and across a recreation: the cart, how its total is split across the ways
 * to pay ({@link ConsumptionMap}), the ways the user may pay, and the site's payment configuration.
 */
public class POSCache {
    public static final String BUNDLE_KEY = "POSCache.BUNDLE";
    private static final Gson GSON = new Gson();

    private Cart cart;
    private ConsumptionMap consumption;
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();
    private PaymentConfiguration paymentConfiguration;

    public POSCache(Bundle bundle) {
        if (bundle == null) return;
        cart = GSON.fromJson(bundle.getString("cart"), Cart.class);
        consumption = bundle.containsKey("consumption") ? new ConsumptionMap(bundle.getBundle("consumption")) : null;
        PaymentMethod[] methods = GSON.fromJson(bundle.getString("paymentMethods"), PaymentMethod[].class);
        if (methods != null) paymentMethods.addAll(Arrays.asList(methods));
        paymentConfiguration = GSON.fromJson(bundle.getString("paymentConfiguration"), PaymentConfiguration.class);
    }

    /** The cache saved in [savedState] under {@link #BUNDLE_KEY}; an empty one when there is none. */
    public static POSCache fromBundle(Bundle savedState) {
        return new POSCache(savedState != null ? savedState.getBundle(BUNDLE_KEY) : null);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("cart", GSON.toJson(cart));
        if (consumption != null) bundle.putBundle("consumption", consumption.saveState());
        bundle.putString("paymentMethods", GSON.toJson(paymentMethods));
        bundle.putString("paymentConfiguration", GSON.toJson(paymentConfiguration));
        return bundle;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public ConsumptionMap getConsumption() {
        return consumption;
    }

    public void setConsumption(ConsumptionMap consumption) {
        this.consumption = consumption;
    }

    /** The split of the total the user may still change. */
    public ConsumptionMap getPaymentOptions() {
        return consumption;
    }

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setPaymentConfiguration(PaymentConfiguration paymentConfiguration) {
        this.paymentConfiguration = paymentConfiguration;
    }

    public String getCurrencyCode() {
        return paymentConfiguration != null ? paymentConfiguration.getCurrencyCode() : null;
    }

    /** The type of the way the user pays what no balance covers: an alternate payment chosen, else a card. */
    public String getSelectedPaymentType() {
        if (consumption != null) {
            for (PaymentMethod method : consumption.getSelectedMethods()) {
                if (method.isAlternatePayment()) return method.getType();
            }
        }
        return "CreditCard";
    }

    /** Adds a way to pay the user may choose; false when it is already there. */
    public boolean addPaymentMethod(PaymentMethod method) {
        if (method == null || paymentMethods.contains(method)) return false;
        return paymentMethods.add(method);
    }
}
