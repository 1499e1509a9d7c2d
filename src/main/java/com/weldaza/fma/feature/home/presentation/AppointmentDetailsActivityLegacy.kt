/*
 * Hosts the legacy appointment details navigation graph. It inflates a layout containing a
 * NavHostFragment, then sets the graph with start arguments built from the activity's nav args.
 * isLegacy is forced to true. The nav args are read lazily through a closure over this activity,
 * so they are first read here in onCreate.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.views.fragments.AppointmentDetailsNavParams
import com.weldaza.infinitefitnesspeninsula.R
import app.binding.AppointmentDetailsBinding

class AppointmentDetailsActivityLegacy : BmaAppCompatActivity() {
    private val navArgs: AppointmentDetailsArgs by NavArgsLazy(
        AppointmentDetailsArgs::class,
        AppointmentDetailsActivityLegacySpecialInlinedNavArgsClosure(this),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = AppointmentDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must follow setContentView, since the fragment comes from the inflated layout. A missing
        // fragment or one of another type makes the cast throw.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Setting the graph with these arguments gives the start destination the converted
        // details, with isLegacy set.
        navController.setGraph(
            R.navigation.appointment_details_legacy_nav,
            AppointmentDetailsNavParams.Mode.from(navArgs.details)
                .copy(isLegacy = true)
                .toBundle()
        )
    }
}
