/*
 * Shows the account-creation screen: inflates its view binding, sets it as the content view,
 * titles the app-bar toolbar and makes the toolbar's navigation click finish the activity.
 */
package com.weldaza.fma.views

import android.os.Bundle
import binding.ActivityCreateAccountBinding
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.common.navigation.setNavigationClickListener
import com.weldaza.infinitefitnesspeninsula.R

class CreateAccountActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityCreateAccountBinding.inflate(layoutInflater).apply {
            setContentView(root)
            appBar.toolbar.let { toolbar ->
                toolbar.title = getString(R.string.create_account)
                // Finishing pops this activity, returning to whichever screen launched it.
                setNavigationClickListener(toolbar) { finish() }
            }
        }
    }
}
