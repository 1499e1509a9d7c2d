package com.weldaza.fma.feature.profile.presentation.metrics

/** The period the metrics tab sums up: today, the last week, or the last weeks the tab loads. */
enum class MetricsFilter { Daily, Weekly, Monthly }
