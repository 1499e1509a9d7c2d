/*
 * Shows a catalog package, passed as Gson JSON in the intent, and forwards it to package checkout.
 * Checkout's result is relayed back to this screen's own caller. Start it through createIntent,
 * because onCreate reads the package and source extras that it writes. The source string goes to
 * checkout unchanged.
 */
package com.weldaza.fma.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.google.gson.Gson
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R
import java.text.NumberFormat

/** A contract (autopay package) before it is bought: its name and price, and a button on to checkout. */
class ContractDetailsActivity : BmaAppCompatActivity() {

    /**
     * Whatever checkout answers, whether cancelled or not, becomes this screen's result and the
     * screen closes. The caller therefore sees checkout's result code and data directly.
     */
    private val checkoutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        setResult(it.resultCode, it.data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_details)
        val catalogPackage = Gson().fromJson(intent.getStringExtra(EXTRA_PACKAGE), CatalogPackage::class.java)
        requireViewById<TextView>(R.id.text_name).text = catalogPackage.name
        // A null price leaves the text null. Otherwise the price is formatted as currency in the
        // device locale, e.g. 49.5 becomes $49.50 under a US locale.
        requireViewById<TextView>(R.id.text_price).text = catalogPackage.price?.let { NumberFormat.getCurrencyInstance().format(it) }
        // Checkout is given the package and the source extra; its other three arguments are passed
        // as null.
        requireViewById<Button>(R.id.button_continue).setOnClickListener {
            checkoutLauncher.launch(
                POSCheckoutActivity.newPackageIntent(this, catalogPackage, null, null, null, intent.getStringExtra(EXTRA_SOURCE))
            )
        }
    }

    companion object {
        private const val EXTRA_PACKAGE = "ContractDetailsActivity.PACKAGE"
        private const val EXTRA_SOURCE = "ContractDetailsActivity.SOURCE"

        fun createIntent(context: Context, catalogPackage: CatalogPackage, source: String?): Intent =
            Intent(context, ContractDetailsActivity::class.java)
                .putExtra(EXTRA_PACKAGE, Gson().toJson(catalogPackage))
                .putExtra(EXTRA_SOURCE, source)
    }
}
