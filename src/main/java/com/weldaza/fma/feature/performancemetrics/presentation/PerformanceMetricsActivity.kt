package com.weldaza.fma.feature.performancemetrics.presentation

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.performancemetrics.presentation.compose.PerformanceMetricsNavigation
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs

/**
 * The performance-metrics screens. Started with a "performanceMetricsScreenArgs" extra (one class, as Home and the
 * profile schedule open it) it shows that class's metrics; without, the client's classes with metrics.
 */
class PerformanceMetricsActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = IntentCompat.getParcelableExtra(intent, "performanceMetricsScreenArgs", PerformanceMetricsScreenArgs::class.java)
        setContent { PerformanceMetricsNavigation(args = args, navigateBack = ::finish) }
    }
}
