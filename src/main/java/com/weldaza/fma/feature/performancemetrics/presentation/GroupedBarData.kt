package com.weldaza.fma.feature.performancemetrics.presentation

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

// This class is ported from BarData to support grouping of the BarChartDataSet items
// in the cases where not all sets have same number of values.
class GroupedBarData(dataset: IBarDataSet) : BarData(dataset) {

    override fun groupBars(fromX: Float, groupSpace: Float, barSpace: Float) {
        var lFromX = fromX
        if (mDataSets.size < 1) throw RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.")
        val max = maxEntryCountSet.entryCount
        val d = groupSpace / 2f
        val d2 = barSpace / 2f

        // Get the width of a single bar
        val width = barWidth
        val d3 = width / 2f

        // Get the group width
        val groupWidth = getGroupWidth(
            groupSpace,
            barSpace
        )

        // Store the total group width
        var groupLength = 0f

        for (i in 0 until max) {
            // The start position for a single group
            var position = lFromX + d

            for (set in mDataSets) {

                // The bar position, based on the single bar width and the bar space
                val barX = position + d2 + d3
                if (i < set.entryCount) {
                    val entry: BarEntry? = set.getEntryForIndex(i)
                    entry?.x = barX
                }
                position = barX + d3 + d2
            }

            var groupEnd = position + d

            // Store the group entry length
            groupLength = groupEnd - lFromX

            // Remove difference between actual group length and allowed group length
            val toAdd = groupWidth - groupLength
            if (toAdd > 0f || toAdd < 0f) groupEnd += toAdd
            lFromX = groupEnd
        }
        notifyDataChanged()
    }
}
