package com.weldaza.fma.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.google.gson.Gson
import com.mindbodyonline.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.buy.AddPaymentCardViewModel
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Adds a payment card (number, expiry and the name on the card) through [AddPaymentCardViewModel]: to the signed-in
 * user's account at the selected site (the sales API), or to their client profile when asked to upload it to the
 * subscriber; RESULT_OK once added, with the card as JSON in the extra "ADD_CARD_EXTRA".
 */
class AddPaymentCardActivity : BmaAppCompatActivity() {

    /**
     * Scoped to this activity by Koin.
     */
    private val viewModel: AddPaymentCardViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val number = field(R.string.card_number, InputType.TYPE_CLASS_NUMBER)
        val month = field(R.string.card_expiry_month, InputType.TYPE_CLASS_NUMBER)
        val year = field(R.string.card_expiry_year, InputType.TYPE_CLASS_NUMBER)
        val name = field(R.string.card_holder_name, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
        val save = Button(this).apply { setText(R.string.save) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Views appear in this order, top to bottom.
            listOf(number, month, year, name, save).forEach(::addView)
        })
        save.setOnClickListener {
            // A blank or non-numeric month or year is sent as 0. The number is sent as typed.
            val card = ConnectCreditCardPaymentAddRequest(
                number.text.toString(),
                month.text.toString().toIntOrNull() ?: 0,
                year.text.toString().toIntOrNull() ?: 0,
                ConnectCreditCardPaymentAddRequest.BillingInfo(name.text.toString(), null),
            )
            // Each tap starts its own upload with its own observer, and a Success from any of them
            // finishes the screen. Loading states are ignored, and an error only shows a toast, so
            // the form stays for another try.
            viewModel.uploadCard(card, intent.getBooleanExtra("upload_to_subscriber", false)).observe(this) { result ->
                when (result) {
                    is Resource.Success -> {
                        // Gson turns the returned card into JSON, since the result holds it only
                        // as a string.
                        setResult(Activity.RESULT_OK, Intent().putExtra("ADD_CARD_EXTRA", Gson().toJson(result.data)))
                        finish()
                    }
                    is Resource.Error -> Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_LONG).show()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Builds a hinted input field; its inputType picks the keyboard.
     */
    private fun field(hint: Int, type: Int) = EditText(this).apply {
        setHint(hint)
        inputType = type
    }

    companion object {
        /** [currencyCode] the site's currency; [uploadToSubscriber] the card goes to the user's account at the site. */
        @JvmStatic
        fun createIntent(context: Context, currencyCode: String?, uploadToSubscriber: Boolean): Intent =
            Intent(context, AddPaymentCardActivity::class.java)
                .putExtra("currency_code", currencyCode)
                .putExtra("upload_to_subscriber", uploadToSubscriber)

        /** The name the class detail calls it by. */
        @JvmStatic
        fun newIntent(context: Context, currencyCode: String?, uploadToSubscriber: Boolean): Intent =
            createIntent(context, currencyCode, uploadToSubscriber)
    }
}
