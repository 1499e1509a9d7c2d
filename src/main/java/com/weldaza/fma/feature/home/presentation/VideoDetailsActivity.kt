/*
 * Hosts the video details navigation graph. It inflates a layout with a NavHostFragment and
 * converts the lazily read nav args' details through VideoDetailsNavParams.from. It then starts
 * the graph with isHomeModule forced to true.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.video.VideoDetailsNavParams
import com.weldaza.infinitefitnesspeninsula.R
import databinding.VideoDetailsBinding

class VideoDetailsActivity : BmaAppCompatActivity() {
    private val navArgs: VideoDetailsArgs by NavArgsLazy(
        VideoDetailsArgs::class,
        VideoDetailsActivitySpecialInlinedNavArgsClosure(this),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = VideoDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must follow setContentView, since the fragment lives in the inflated layout. A missing
        // fragment or one of another type makes the cast throw.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Only isHomeModule is overridden; every other converted field reaches the start
        // destination unchanged.
        navController.setGraph(
            R.navigation.video_details_nav,
            VideoDetailsNavParams.Companion.from(navArgs.details)
                .copy(isHomeModule = true)
                .toBundle()
        )
    }
}
