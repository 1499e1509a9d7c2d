package com.weldaza.fma.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent

/**
 * The 3-D Secure step of a card payment: opens the bank's page (the cart's authentication redirect URL) in a Custom
 * Tab, and closes when the user comes back to the app.
 */
class SCACustomTabActivity : Activity() {
    private var opened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        opened = savedInstanceState?.getBoolean(KEY_OPENED) ?: false
        if (!opened) {
            opened = true
            CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(intent.getStringExtra(EXTRA_URL)))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        finish()
    }

    override fun onRestart() {
        super.onRestart()
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_OPENED, opened)
    }

    companion object {
        private const val EXTRA_URL = "SCACustomTabActivity.URL"
        private const val KEY_OPENED = "SCACustomTabActivity.OPENED"

        @JvmStatic
        fun newIntent(context: Context, url: String): Intent =
            Intent(context, SCACustomTabActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
