/*
 * Divides a cart total among the chosen payment methods and keeps the method-to-amount split in
 * insertion order. The split is computed in one pass. Methods with a balance, other than credit
 * cards, take what they can in priority order, with a forced method placed first. Then one credit
 * card takes whatever is left, and a forced alternate payment instead takes the whole total alone.
 * Mutators change the map and then call rebalance or recalculate so the split matches the total
 * again. The map and total can be saved to a Bundle and restored through the Bundle constructor.
 */
package com.weldaza.fma.util;

import android.os.Bundle;

import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.connect.utils.POSPaymentUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.core.PaymentHelper;

public class ConsumptionMap {
    private static final String paymentTotalKey = ConsumptionMap.class.getSimpleName() + ".SAVED_INSTANCE_STATE_AMOUNTS_MAP";
    private static final String totalStateKey = ConsumptionMap.class.getSimpleName() + ".SAVED_INSTANCE_STATE_TOTAL";

    private BigDecimal total;

    private LinkedHashMap<PaymentMethod, BigDecimal> amounts = new LinkedHashMap<PaymentMethod, BigDecimal>();

    /**
     * Example: total 100, balance methods A (30) and B (50) sorted A first, and one credit card;
     * the result is A 30, B 50, card 20. With total 20 the result is A 20 and card 0, and B is
     * dropped because the loop stops once nothing remains.
     */
    private LinkedHashMap<PaymentMethod, BigDecimal> computeAmounts(LinkedHashMap<PaymentMethod, BigDecimal> existingAmounts, PaymentMethod forceAlot) {
        LinkedHashMap<PaymentMethod, BigDecimal> newAmounts = new LinkedHashMap<PaymentMethod, BigDecimal>();
        if (forceAlot != null && forceAlot.isAlternatePayment()) {
            newAmounts.put(forceAlot, total);
            return newAmounts;
        }
        // Exchange cards do not count as a forced credit card, so a forced exchange card is moved
        // to the front of the balance methods instead.
        boolean hasForceCredit = forceAlot != null && forceAlot.isCreditCard() && !forceAlot.isExchangeCard();
        // Credit cards are looked up in the current amounts field, not in existingAmounts,
        // including on the recursive call.
        List<PaymentMethod> creditCards = getCreditCardMethods();
        PaymentMethod creditCard = !creditCards.isEmpty() ? creditCards.get(0) : null;
        if (forceAlot != null && hasForceCredit) {
            creditCard = forceAlot;
        }

        List<PaymentMethod> otherPayments = new ArrayList<PaymentMethod>(existingAmounts.keySet());
        // Credit cards leave this list, so each card gets its share only through the single slot
        // assigned after the loop.
        otherPayments.removeAll(creditCards);

        Collections.sort(otherPayments, POSPaymentUtils.Comparison.PRIORITY);
        // A forced method goes first whatever its priority, and it is added even if it was not in
        // the map.
        if (forceAlot != null && !hasForceCredit) {
            otherPayments.remove(forceAlot);
            otherPayments.add(0, forceAlot);
        }
        BigDecimal remaining = this.total;

        for (PaymentMethod method : otherPayments) {
            if (!(remaining.compareTo(BigDecimal.ZERO) > 0)) {
                break;
            }
            // Methods without a balance are left out of the result entirely.
            if (method.getBalance() != null) {
                BigDecimal amount = method.getBalance().min(remaining);
                remaining = remaining.subtract(amount);
                newAmounts.put(method, amount);
            }
        }

        if (creditCard != null) {
            // The card gets the remainder even when it is zero. Without a card the remainder is
            // left unassigned.
            newAmounts.put(creditCard, remaining);
        }

        if (forceAlot != null && hasForceCredit && filterByType(newAmounts.keySet(), "CreditCard").isEmpty()) {
            // no "CreditCard" entry in the result: drop every method that has a balance
            LinkedHashMap<PaymentMethod, BigDecimal> zeroNonCashAmounts = removeEntriesWithBalance(newAmounts);

            // add the forced card with a zero amount
            zeroNonCashAmounts.put(creditCard, BigDecimal.ZERO);

            // and distribute the total again without forcing a method
            newAmounts = computeAmounts(zeroNonCashAmounts, null);
        }

        return newAmounts;
    }

    /**
     * Mutates the given map in place and returns that same map.
     */
    private LinkedHashMap<PaymentMethod, BigDecimal> removeEntriesWithBalance(LinkedHashMap<PaymentMethod, BigDecimal> amounts) {
        Iterator<Map.Entry<PaymentMethod, BigDecimal>> it = amounts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PaymentMethod, BigDecimal> entry = it.next();
            if (entry.getKey().getBalance() != null) {
                it.remove();
            }
        }
        return amounts;
    }

    private List<PaymentMethod> filterByType(Collection<PaymentMethod> paymentMethods, String type) {
        return POSPaymentUtils.getPaymentMethodsOfType(paymentMethods, type);
    }

    /**
     * Takes a raw entry because the Kotlin lambda receives it untyped; the type names are compared
     * case-insensitively.
     */
    private static Boolean matchesType(Map.Entry entry, String t) {
        return ((PaymentMethod) entry.getKey()).getType().equalsIgnoreCase(t);
    }

    public ConsumptionMap(BigDecimal total) {
        this.total = total;
    }

    /**
     * If the cart or its totals are null, the total stays zero; items without a consumption are
     * skipped, and amounts are taken as stored without recalculating.
     */
    public ConsumptionMap(Cart cart) {
        this(BigDecimal.ZERO);
        if (cart != null && cart.getTotals() != null) {
            this.total = cart.getTotals().getTotal();
            if (cart.getPayments() != null) {
                for (CartPaymentItem item : cart.getPayments()) {
                    if (item != null && item.getConsumption() != null) {
                        amounts.put(item.getPaymentMethod(), item.getConsumption().getAmount());
                    }
                }
            }
        }
    }

    /**
     * The saved LinkedHashMap is a HashMap, so the cast holds, and the copy keeps whatever order
     * the restored map iterates in. The total was stored as a string so its exact scale survives.
     */
    public ConsumptionMap(Bundle bundle) {
        this(BigDecimal.ZERO);
        if (bundle != null) {
            HashMap<PaymentMethod, BigDecimal> savedPayments = (HashMap<PaymentMethod, BigDecimal>) bundle.getSerializable(paymentTotalKey);
            HashMap<PaymentMethod, BigDecimal> merchantPayments = savedPayments == null ?
                    new HashMap<PaymentMethod, BigDecimal>() : savedPayments;
            this.amounts = new LinkedHashMap<PaymentMethod, BigDecimal>(
                    merchantPayments);

            String total = bundle.getString(ConsumptionMap.totalStateKey);
            if (total != null) {
                this.total = new BigDecimal(total);
            }
        }
    }

    /**
     * For a method with no balance, the whole total is offered; for example, a balance of 25
     * against a total of 80 offers 25.
     */
    public void payInFull(PaymentMethod method) {
        BigDecimal balance = method.getBalance();
        addPayment(method, balance != null ? balance : total);
    }

    /**
     * The amount is capped at the balance, so 40 against a balance of 25 stores 25. Only methods
     * that are not alternate payments trigger a rebalance that forces this method to the front; an
     * alternate payment just sets its own amount.
     */
    public void addPayment(PaymentMethod method, BigDecimal amount) {
        BigDecimal balance = method.getBalance();
        if (balance != null) {
            setAmount(method, amount.min(balance));
        } else {
            setAmount(method, amount);
        }

        if (!method.isAlternatePayment()) {
            rebalance(method);
        }
    }

    /**
     * Each method is registered at zero first so that recalculate can spread the total across all
     * of them.
     */
    public void initializeMethods(Collection<PaymentMethod> paymentMethods) {
        if (paymentMethods != null) {
            for (PaymentMethod method : paymentMethods) {
                setAmount(method, BigDecimal.ZERO);
            }
            recalculate();
        }
    }

    /**
     * No redistribution happens here; callers must rebalance or recalculate afterwards.
     */
    public void setAmount(PaymentMethod method, BigDecimal amount) {
        amounts.put(method, amount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConsumptionMap that = (ConsumptionMap) o;

        // LinkedHashMap equality ignores entry order, while BigDecimal equality includes scale, so
        // 10.0 and 10.00 differ.
        if (amounts != null ? !amounts.equals(that.amounts) : that.amounts != null) {
            return false;
        }
        return total != null ? total.equals(that.total) : that.total == null;

    }

    public void recalculate() {
        rebalance(null);
    }

    public void rebalance(PaymentMethod forceAlot) {
        amounts = computeAmounts(amounts, forceAlot);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal maps hash alike.
        int result = amounts != null ? amounts.hashCode() : 0;
        result = 31 * result + (total != null ? total.hashCode() : 0);
        return result;
    }

    /** Gift cards cannot be used once an alternate payment (iDeal, Klarna, ...) is chosen. */
    public boolean blocksGiftCards() {
        // Presence alone blocks gift cards, even when the alternate payment currently holds zero.
        for (String t : PaymentHelper.INSTANCE.getAlternatePaymentNames()) {
            if (filterByType(amounts.keySet(), t).size() > 0) {
                return true;
            }
        }

        return false;
    }

    public BigDecimal getAppliedAmount(PaymentMethod m) {
        return amounts.get(m);
    }

    public List<PaymentMethod> getCreditCardMethods() {
        return filterByType(amounts.keySet(), "CreditCard");
    }

    public Map<PaymentMethod, BigDecimal> toPaymentList() {
        return new LinkedHashMap<PaymentMethod, BigDecimal>(amounts);
    }

    public BigDecimal getTotal() {
        return total;
    }

    public boolean isFullyPaid() {
        // paid when the amounts match the total, or fall short with no credit card left to cover the rest
        BigDecimal paid = POSPaymentUtils.getTotalConsumption(amounts, null, false);
        List<PaymentMethod> creditCards = getCreditCardMethods();
        // An overpayment, where paid exceeds the total, counts as not fully paid.
        return paid.compareTo(total) == 0 || paid.compareTo(total) < 0 && creditCards.isEmpty();
    }

    public boolean isEmpty() {
        return amounts.isEmpty();
    }

    /** The ways to pay that take part of the total. */
    public Set<PaymentMethod> getAppliedMethods() {
        Set<PaymentMethod> applied = new LinkedHashSet<>();
        for (Map.Entry<PaymentMethod, BigDecimal> entry : amounts.entrySet()) {
            // Methods holding a null or zero amount are not included.
            if (entry.getValue() != null && entry.getValue().compareTo(BigDecimal.ZERO) > 0) applied.add(entry.getKey());
        }
        return applied;
    }

    /** Every way to pay chosen, whatever it takes. */
    public List<PaymentMethod> getSelectedMethods() {
        return new ArrayList<>(amounts.keySet());
    }

    /** A card just added: it pays what the balances leave. */
    public void applyNewCard(PaymentMethod card) {
        // A card that is not a credit card, or is an exchange card, is moved to the front of the
        // balance methods instead of becoming the remainder card.
        rebalance(card);
    }

    public void removePayment(PaymentMethod paymentMethod) {
        amounts.remove(paymentMethod);
        recalculate();
    }

    public void removePaymentsOfType(String type) {
        Iterator<Map.Entry<PaymentMethod, BigDecimal>> it = amounts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PaymentMethod, BigDecimal> pair = it.next();
            if (pair.getKey().getType().equalsIgnoreCase(type)) {
                it.remove();
            }
        }
        recalculate();
    }

    @Override
    public String toString() {
        return "POSConsumptionMap{" +
                "consumptionMap=" + amounts +
                ", total=" + total +
                '}';
    }

    /**
     * Each entry is removed when its type matches any of the given names, ignoring case, and the
     * rest is then redistributed.
     */
    public void removePaymentsOfTypes(final List<String> types) {
        Iterator<Map.Entry<PaymentMethod, BigDecimal>> it = amounts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = it.next();

            String match = CollectionsKt.firstOrNull(types, (Function1<String, Boolean>) t -> matchesType(entry, t));
            if (match != null) {
                it.remove();
            }
        }
        recalculate();
    }

    /**
     * Null fields are skipped, so restoring yields an empty map and a zero total for them.
     */
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        if (amounts != null) {
            bundle.putSerializable(ConsumptionMap.paymentTotalKey, amounts);
        }
        if (this.total != null) {
            bundle.putString(ConsumptionMap.totalStateKey, total.toString());
        }
        return bundle;
    }
}
