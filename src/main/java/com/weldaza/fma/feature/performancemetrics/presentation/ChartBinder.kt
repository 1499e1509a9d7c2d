package com.weldaza.fma.feature.performancemetrics.presentation

import android.view.ViewGroup

/** Draws a chart of [T] into a container. */
interface ChartBinder<T> {
    fun bind(container: ViewGroup, chartData: T)
}
