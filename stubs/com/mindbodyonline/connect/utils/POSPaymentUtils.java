/*
 * Stand-in for the maker's com.mindbodyonline.connect.utils.POSPaymentUtils (the sales library's payment rules),
 * which cannot be had: only the members the app calls, each doing its work over the cart and the ways to pay, and
 * applying payments to a cart through the app's sales API (app.sales.PaymentApi). A cart is kept by the sales API
 * under its client, whose id is the cart's id.
 */
package com.mindbodyonline.connect.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.util.TaskCallback;
import com.weldaza.fma.util.ConsumptionMap;
import com.weldaza.infinitefitnesspeninsula.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.sales.PaymentApi;

public final class POSPaymentUtils {
    private POSPaymentUtils() {
    }

    /** Orders of the ways to pay. */
    public static final class Comparison {
        /** Balances first: account credit, then gift cards, then anything else. */
        public static final Comparator<PaymentMethod> PRIORITY = Comparator.comparingInt(POSPaymentUtils::priority);
    }

    private static int priority(PaymentMethod method) {
        if ("AccountCredit".equalsIgnoreCase(method.getType())) return 0;
        if ("GiftCard".equalsIgnoreCase(method.getType())) return 1;
        return 2;
    }

    public static List<PaymentMethod> getPaymentMethodsOfType(Collection<PaymentMethod> methods, String type) {
        List<PaymentMethod> out = new ArrayList<>();
        if (methods != null) for (PaymentMethod m : methods) if (type.equalsIgnoreCase(m.getType())) out.add(m);
        return out;
    }

    public static List<PaymentMethod> filterByType(Collection<PaymentMethod> methods, String type) {
        return getPaymentMethodsOfType(methods, type);
    }

    public static PaymentMethod findAccountCredit(Collection<PaymentMethod> methods) {
        List<PaymentMethod> credit = getPaymentMethodsOfType(methods, "AccountCredit");
        return credit.isEmpty() ? null : credit.get(0);
    }

    public static List<PaymentMethod> getGiftCards(Collection<PaymentMethod> methods) {
        return getPaymentMethodsOfType(methods, "GiftCard");
    }

    /** A gift card the sales API lets consumers pay with. */
    public static boolean isConsumerModeGiftCard(PaymentMethod method) {
        return method != null && "GiftCard".equalsIgnoreCase(method.getType()) && method.getBalance() != null;
    }

    public static BigDecimal getTotalBalance(Collection<PaymentMethod> methods, String type) {
        BigDecimal total = BigDecimal.ZERO;
        for (PaymentMethod m : getPaymentMethodsOfType(methods, type)) if (m.getBalance() != null) total = total.add(m.getBalance());
        return total;
    }

    /** The sum of [amounts], of one type only when [type] is given (all other types when [exclude]). */
    public static BigDecimal getTotalConsumption(Map<PaymentMethod, BigDecimal> amounts, String type, boolean exclude) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<PaymentMethod, BigDecimal> e : amounts.entrySet()) {
            boolean ofType = type == null || type.equalsIgnoreCase(e.getKey().getType());
            if (e.getValue() != null && (type == null || ofType != exclude)) total = total.add(e.getValue());
        }
        return total;
    }

    /** What the cart's payments take, those of [type] left out when [exclude] (else only those). */
    public static BigDecimal getAppliedPaymentsTotal(Cart cart, String type, boolean exclude) {
        BigDecimal total = BigDecimal.ZERO;
        if (cart == null || cart.getPayments() == null) return total;
        for (CartPaymentItem p : cart.getPayments()) {
            boolean ofType = type.equalsIgnoreCase(p.getPaymentMethod().getType());
            if (ofType != exclude && p.getConsumption() != null) total = total.add(p.getConsumption().getAmount());
        }
        return total;
    }

    /** Puts the user's account credit towards the total. */
    public static void applyAccountCredit(List<PaymentMethod> methods, ConsumptionMap consumption) {
        PaymentMethod credit = findAccountCredit(methods);
        if (credit != null) consumption.payInFull(credit);
    }

    /** Puts the user's gift cards towards the total. */
    public static void applyGiftCards(List<PaymentMethod> methods, ConsumptionMap consumption) {
        for (PaymentMethod card : getGiftCards(methods)) consumption.payInFull(card);
    }

    /** The saved way to pay named [uniqueIdentifier] among [methods]. */
    public static PaymentMethod findSavedPaymentMethod(String currencyCode, List<PaymentMethod> methods, String uniqueIdentifier) {
        if (uniqueIdentifier == null || methods == null) return null;
        for (PaymentMethod m : methods) if (uniqueIdentifier.equals(m.getUniqueIdentifier())) return m;
        return null;
    }

    public static CartPackage getCartPackage(Cart cart) {
        return cart != null && cart.getPackages() != null && cart.getPackages().length > 0 ? cart.getPackages()[0] : null;
    }

    public static boolean hasContractItem(Cart cart) {
        if (cart == null || cart.getPackages() == null) return false;
        for (CartPackage p : cart.getPackages()) if (p.getCatalogPackage() != null && p.getCatalogPackage().isContract()) return true;
        return false;
    }

    public static boolean isContractCheckout(Cart cart) {
        return hasContractItem(cart);
    }

    public static CartDiscountItem getPromoCodeDiscount(Cart cart) {
        if (cart == null || cart.getDiscounts() == null) return null;
        for (CartDiscountItem d : cart.getDiscounts()) {
            if (d.getCatalogDiscountItem() != null && d.getCatalogDiscountItem().getProperties().get("PromoCode") != null) return d;
        }
        return null;
    }

    /**
     * What the checkout button does with the cart: 0 check out (nothing left to pay, or a card or alternate payment
     * covers it), 1 the payments are wrong (more than the total), 4 a card must be added, 6 a card must be added for a
     * contract's autopays, 7 pay through the third party of the cart's alternate payment.
     */
    public static int getCheckoutAction(Cart cart) {
        BigDecimal total = cart.getTotals().getTotal();
        BigDecimal balances = BigDecimal.ZERO;
        boolean card = false;
        boolean alternate = false;
        for (CartPaymentItem p : cart.getPayments()) {
            card |= p.getPaymentMethod().isCreditCard();
            alternate |= p.getPaymentMethod().isAlternatePayment();
            if (!p.getPaymentMethod().isCreditCard() && p.getConsumption() != null) balances = balances.add(p.getConsumption().getAmount());
        }
        if (balances.compareTo(total) > 0) return 1;
        if (alternate) return 7;
        if (hasContractItem(cart) && !card) return 6;
        if (balances.compareTo(total) == 0 || card) return 0;
        return 4;
    }

    public static String getPaymentErrorMessage(Context context, ConsumptionMap consumption) {
        return context.getString(R.string.error_checkout_failed_message);
    }

    /** The message of a failed cart change (a promo code the studio does not know: 404, or one it refuses: 400). */
    public static int getErrorMessageRes(Exception e) {
        if (e instanceof VolleyError && ((VolleyError) e).networkResponse != null) {
            int status = ((VolleyError) e).networkResponse.statusCode;
            if (status == 404 || status == 400) return R.string.error_invalid_promo_code;
        }
        return 0;
    }

    public static int getTodaysTotalMessage(Cart cart) {
        return R.string.todays_total_message;
    }

    public static NumberFormat getCurrencyFormat() {
        return NumberFormat.getCurrencyInstance();
    }

    public static boolean isInternationalCardEnabled() {
        return false;
    }

    /** 2 for American Express (whose numbers group 4-6-5), else 1. */
    public static int getCardType(PaymentMethod method) {
        return "AmericanExpress".equalsIgnoreCase(method.getCardType()) ? 2 : 1;
    }

    public static Drawable getCardIcon(int cardType, Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_generic_cc);
    }

    /** The ways the user may pay at the site. */
    public static void getPaymentConfiguration(int siteId, Response.Listener<PaymentConfiguration> listener, Response.ErrorListener errorListener) {
        PaymentApi.getPaymentConfiguration(siteId, listener, errorListener);
    }

    /**
     * Makes the cart's payments those of [payments]: removes the others, adds the missing ones (the sales API takes
     * from each what its balance allows, a card the rest). [callback] is told whether anything changed.
     */
    public static void consumePayments(Cart cart, Map<PaymentMethod, BigDecimal> payments, int siteId, TaskCallback<Boolean> callback) {
        Set<PaymentMethod> wanted = new HashSet<>();
        for (Map.Entry<PaymentMethod, BigDecimal> e : payments.entrySet()) if (e.getValue() != null && e.getValue().signum() > 0) wanted.add(e.getKey());
        List<CartPaymentItem> remove = new ArrayList<>();
        Set<PaymentMethod> present = new HashSet<>();
        for (CartPaymentItem p : cart.getPayments()) {
            if (wanted.contains(p.getPaymentMethod())) present.add(p.getPaymentMethod());
            else remove.add(p);
        }
        List<PaymentMethod> add = new ArrayList<>(wanted);
        add.removeAll(present);
        add.sort(Comparison.PRIORITY);
        if (remove.isEmpty() && add.isEmpty()) {
            callback.onTaskComplete(false);
            return;
        }
        AtomicInteger pending = new AtomicInteger(remove.size());
        Runnable addAll = () -> addPayments(cart.getId(), siteId, add, 0, callback);
        if (remove.isEmpty()) addAll.run();
        for (CartPaymentItem p : remove) {
            PaymentApi.removeCartPayment(siteId, cart.getId(), p.getId(),
                    r -> { if (pending.decrementAndGet() == 0) addAll.run(); },
                    error -> callback.onTaskComplete(false));
        }
    }

    private static void addPayments(String client, int siteId, List<PaymentMethod> methods, int index, TaskCallback<Boolean> callback) {
        if (index == methods.size()) {
            callback.onTaskComplete(true);
            return;
        }
        PaymentApi.addCartPayment(siteId, client, methods.get(index),
                item -> addPayments(client, siteId, methods, index + 1, callback),
                error -> callback.onTaskComplete(false));
    }

    /** As {@link #consumePayments}, for a checkout. */
    public static void processPayments(Cart cart, Map<PaymentMethod, BigDecimal> payments, int siteId, TaskCallback<Boolean> callback) {
        consumePayments(cart, payments, siteId, callback);
    }
}
