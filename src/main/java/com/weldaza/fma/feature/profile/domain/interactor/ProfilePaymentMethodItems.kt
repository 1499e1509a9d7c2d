package com.weldaza.fma.feature.profile.domain.interactor

import app.model.PaymentMethodEntity
import app.model.PurchaseHistoryItem
import com.weldaza.fma.feature.profile.presentation.PaymentState

/** The wallet's rows for these payment methods, then the add-a-card action where the studio sells in the app. */
fun List<PaymentMethodEntity>.mapPaymentMethodItems(isPurchasingEnabled: Boolean, siteName: String): List<PaymentState> =
    map { PaymentState.PaymentMethodState(it) } +
        if (isPurchasingEnabled) PaymentState.ActionTextState.AddCardAction else PaymentState.NoAction

fun mapPurchaseHistory(purchaseHistory: List<PurchaseHistoryItem>): List<PaymentState> =
    purchaseHistory.map { PaymentState.Purchase(it.saleId, it.saleDate, it.salePrice) }

/** The payment methods' rows, then the purchases. */
fun combinePaymentMethodItems(paymentMethodItems: List<PaymentState>, purchaseHistory: List<PaymentState>): List<PaymentState> =
    paymentMethodItems + purchaseHistory
