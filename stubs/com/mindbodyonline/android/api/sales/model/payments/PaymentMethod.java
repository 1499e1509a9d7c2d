/*
 * Stand-in for PaymentMethod of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.payments;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Objects;

/**
 * A way to pay, told apart by its {@link #getType() type}: "CreditCard", "GiftCard", "AccountCredit", or an alternate
 * payment (iDeal, GiroPay, Klarna, Bancontact, GooglePay). Methods that hold money have a {@link #getBalance() balance}.
 * Two methods are the same when their type and id are.
 */
public class PaymentMethod implements Serializable {
    private static final String[] ALTERNATE_TYPES = {"iDeal", "GiroPay", "Klarna", "Bancontact", "GooglePay"};

    private String id;
    private String type;
    private BigDecimal balance;
    private String cardType;
    private String cardLastFour;
    private String expirationMonth;
    private String expirationYear;
    private boolean exchangeCard;
    private Long billingInfoItemId;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardLastFour() {
        return cardLastFour;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public boolean isCreditCard() {
        return "CreditCard".equalsIgnoreCase(type);
    }

    public boolean isExchangeCard() {
        return exchangeCard;
    }

    public boolean isAlternatePayment() {
        return Arrays.stream(ALTERNATE_TYPES).anyMatch(t -> t.equalsIgnoreCase(type));
    }

    public boolean isIdeal() {
        return "iDeal".equalsIgnoreCase(type);
    }

    public boolean isGiroPay() {
        return "GiroPay".equalsIgnoreCase(type);
    }

    public boolean isKlarna() {
        return "Klarna".equalsIgnoreCase(type);
    }

    public boolean isBanContact() {
        return "Bancontact".equalsIgnoreCase(type);
    }

    public boolean isGooglePay() {
        return "GooglePay".equalsIgnoreCase(type);
    }

    /** What identifies the method across sessions (kept as the last used contract payment method). */
    public String getUniqueIdentifier() {
        return type + ":" + id;
    }

    public Long getBillingInfoItemId() {
        return billingInfoItemId;
    }

    public void setBillingInfoItemId(Long billingInfoItemId) {
        this.billingInfoItemId = billingInfoItemId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PaymentMethod && Objects.equals(type, ((PaymentMethod) o).type) && Objects.equals(id, ((PaymentMethod) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id);
    }

    @Override
    public String toString() {
        return getUniqueIdentifier();
    }
}
