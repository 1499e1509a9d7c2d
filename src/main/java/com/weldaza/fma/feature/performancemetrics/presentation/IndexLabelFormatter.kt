package com.weldaza.fma.feature.performancemetrics.presentation

import com.github.mikephil.charting.formatter.ValueFormatter

/** Labels each bar's index with its zone's label. */
class IndexLabelFormatter(private val labels: Map<Int, String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = labels[value.toInt()].orEmpty()
}
