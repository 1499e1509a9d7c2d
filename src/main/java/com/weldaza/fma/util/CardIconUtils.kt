package com.weldaza.fma.util

import android.view.Gravity
import android.widget.EditText
import androidx.core.widget.TextViewCompat
import com.mindbodyonline.connect.utils.POSPaymentUtils

/** The card type's icon beside a card number field. */
object CardIconUtils {
    /**
     * Shows the icon of [cardType] (none while the type is unknown, 0) at the [gravity] end of [editText]
     * ([Gravity.START] or [Gravity.END]).
     */
    @JvmStatic
    fun showCardTypeIcon(editText: EditText, cardType: Int, gravity: Int) {
        val icon = if (cardType > 0) POSPaymentUtils.getCardIcon(cardType, editText.context) else null
        if (gravity == Gravity.START) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(editText, icon, null, null, null)
        } else {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(editText, null, null, icon, null)
        }
    }
}
