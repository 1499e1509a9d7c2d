package com.weldaza.fma.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R

/** The screen that adds a payment card to the user's account (its form is the Buy tab's add-card form). */
class AddPaymentCardActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_payment_card)
    }

    companion object {
        private const val EXTRA_FROM_BOOKING = "AddPaymentCardActivity.fromBooking"

        @JvmStatic
        fun newIntent(context: Context, cardId: String?, fromBooking: Boolean): Intent =
            Intent(context, AddPaymentCardActivity::class.java)
                .putExtra("AddPaymentCardActivity.cardId", cardId)
                .putExtra(EXTRA_FROM_BOOKING, fromBooking)

        /** The name the checkout and appointment screens call it by. */
        @JvmStatic
        fun createIntent(context: Context, cardId: String?, fromBooking: Boolean): Intent =
            newIntent(context, cardId, fromBooking)
    }
}
