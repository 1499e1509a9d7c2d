/*
 * Metrics tab page built entirely in Compose: onCreateView returns a ComposeView. The view renders
 * ProfileMetricsLayout inside BmaTheme, passing it the view model and a callback that starts
 * PerformanceMetricsActivity.
 */
package com.weldaza.fma.feature.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsActivity
import com.weldaza.fma.feature.profile.presentation.metrics.compose.ProfileMetricsLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The profile's Metrics tab; "Your activity" opens the client's classes with metrics. */
class ProfileMetricsFragment : Fragment() {
    private val metricsViewModel: ProfileMetricsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                BmaTheme {
                    // The trailing lambda is the "Your activity" action and carries no arguments
                    // to the activity.
                    ProfileMetricsLayout(metricsViewModel) {
                        startActivity(Intent(requireContext(), PerformanceMetricsActivity::class.java))
                    }
                }
            }
        }

    companion object {
        /**
         * The fragment takes no arguments, so the factory only constructs it.
         */
        fun newInstance() = ProfileMetricsFragment()
    }
}
