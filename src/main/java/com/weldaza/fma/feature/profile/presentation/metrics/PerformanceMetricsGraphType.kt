package com.weldaza.fma.feature.profile.presentation.metrics

/** What a metrics chart counts: revolutions or beats per minute. */
enum class PerformanceMetricsGraphType { RPM, BPM }
