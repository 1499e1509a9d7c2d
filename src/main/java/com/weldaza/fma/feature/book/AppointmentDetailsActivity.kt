/*
 * Shows appointment details by inflating a layout and starting its nav host graph with arguments
 * built from the launch category, forcing shouldRedirect on.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import app.binding.AppointmentDetailsBinding
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R

class AppointmentDetailsActivity : BmaAppCompatActivity() {

    /**
     * Lazily read from the launching intent's extras on first use.
     */
    private val navArgs: AppointmentDetailsArgs by navArgs()

    private fun args() = navArgs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the cast below needs the nav host fragment inside
        // it.
        setContentView(AppointmentDetailsBinding.inflate(layoutInflater).root)
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                as NavHostFragment).navController.setGraph(
            R.navigation.appointment_details_nav,
            NavGraphParams.from(args().category).copy(shouldRedirect = true).toBundle()
        )
    }
}
