/*
 * Renders a vertical list of payment method rows that the user taps to choose a method to add.
 * AddPaymentSelectionOptions walks the given types in order and wraps each
 * PaymentSelectionOptionRow in a clickable modifier that reports that row's type to the caller's
 * callback, with dividers between rows. Each row lays out the type's icon and description, with
 * its action label pushed to the far end, all taken from the enum's resource ids.
 * createPaymentOptionSelectionFromJava builds the list for a ComposeView, card first and then
 * whatever alternative options the config data returns, and hands the composable to
 * ComposeViewManager for that view.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.core.compose.utils.ComposeViewManager
import com.weldaza.fma.model.payment.AlternatePaymentsConfigData

/**
 * The default list applies only when the caller passes no list; the Java entry point always passes
 * its own list, built from config.
 */
@Composable
fun AddPaymentSelectionOptions(modifier: Modifier = Modifier,
                               addPaymentMethodTypes: List<AddPaymentMethodType> = listOf(AddPaymentMethodType.CC,
                                   AddPaymentMethodType.IDEAL,
                                   AddPaymentMethodType.GIROPAY,
                                   AddPaymentMethodType.KLARNA,
                                   AddPaymentMethodType.BANCONTACT,
                                   AddPaymentMethodType.GOOGLEPAY),
                               onPaymentMethodSelected: (AddPaymentMethodType) -> Unit) {
    Column(modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top) {
        // List order sets display order, and an empty list renders an empty column.
        addPaymentMethodTypes.forEachIndexed { index, paymentMethod ->
            PaymentSelectionOptionRow(
                modifier = Modifier.clickable {
                    onPaymentMethodSelected(paymentMethod)
                },
                paymentMethodType = paymentMethod
            )

            if (index < addPaymentMethodTypes.size) {
                ListItemDivider(thickness = 0.dp, color = ThemeColors.divider())
            }
        }
    }
}

@Composable
private fun PaymentSelectionOptionRow(modifier: Modifier = Modifier,
                          paymentMethodType: AddPaymentMethodType) {
    Row(
        modifier = modifier.padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(id = paymentMethodType.imageResource),
            contentDescription = null,
            modifier = Modifier.padding(start = 0.dp, top = 2.dp,
                end = if (paymentMethodType == AddPaymentMethodType.GOOGLEPAY) { 4.dp } else { 10.dp }, bottom = 0.dp),
            alignment = Alignment.Center
        )
        Text(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterVertically),
            text = stringResource(paymentMethodType.descriptionResource),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle2.copy(
                color = ThemeColors.titleTextColor(),
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 2.sp
            )
        )
        // The weighted spacer takes up the leftover width, which pushes the action label to the
        // end of the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterVertically),
            text = stringResource(paymentMethodType.ctaLabelResource),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption.copy(
                color = ThemeColors.caption(),
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 2.sp
            )
        )
    }
}

fun createPaymentOptionSelectionFromJava(
    composeView: ComposeView,
    onPaymentMethodSelected: (AddPaymentMethodType) -> Unit,
    alternatePaymentsConfigData: AlternatePaymentsConfigData
) {
    // The card option is always first, and the alternatives follow in the order the config data
    // returns them.
    val paymentOptionsThatCanBeAdded = mutableListOf(AddPaymentMethodType.CC)
    paymentOptionsThatCanBeAdded.addAll(alternatePaymentsConfigData.fetchAllAlternativePaymentOptions())
    ComposeViewManager.setComposableContentForKotlin(composeView) {
        AddPaymentSelectionOptions(
            addPaymentMethodTypes = paymentOptionsThatCanBeAdded,
            onPaymentMethodSelected = onPaymentMethodSelected
        )
    }
}
