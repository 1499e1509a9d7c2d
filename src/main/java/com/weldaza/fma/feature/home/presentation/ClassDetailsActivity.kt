/*
 * Hosts the class details navigation graph, passing the activity's own LocationInfo nav args to
 * the start destination with isModal set to true.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.navArgs
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.feature.book.LocationInfo
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R
import app.binding.LoadState

class ClassDetailsActivity : BmaAppCompatActivity() {
    /**
     * navArgs() reads the intent extras lazily, on first access in onCreate.
     */
    private val navArgs: LocationInfo by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The inflated layout must contain nav_host_fragment, or the lookup below fails.
        val binding = LoadState.inflate(layoutInflater)
        setContentView(binding.root)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Only isModal is changed; all other LocationInfo fields pass through as received.
        navController.setGraph(
            R.navigation.class_details_nav,
            navArgs
                .copy(isModal = true)
                .toBundle()
        )
    }
}
