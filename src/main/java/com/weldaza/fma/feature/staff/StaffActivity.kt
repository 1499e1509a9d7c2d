/*
 * Hosts the staff navigation flow. It inflates the staff layout, finds its NavHostFragment and
 * sets the staff graph on it, passing the launching intent's extras as the start destination's
 * arguments.
 */
package com.weldaza.fma.feature.staff

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Doesn't do much.  Just sets the Nav Controller setup.
 */
class StaffActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff)

        val fragment =
            supportFragmentManager.findFragmentById(R.id.staffNavHostFragment) as NavHostFragment
        val navController = fragment.navController
        navController.setGraph(R.navigation.staff_nav, intent.extras)
    }
}
