package com.weldaza.fma.feature.performancemetrics.presentation

/** The chart a class's metrics screen shows: revolutions or beats per minute. */
enum class GraphFilter { RPM, BPM }
