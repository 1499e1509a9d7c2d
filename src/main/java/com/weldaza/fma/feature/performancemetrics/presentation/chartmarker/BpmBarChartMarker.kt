/*
 * Fills the marker's text for a touched bar: the zone label at the entry's x index (truncated to
 * an integer, empty when absent) and its y value truncated to an integer.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.chartmarker

import android.content.Context
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.weldaza.infinitefitnesspeninsula.R

/** Shows the touched bar's BPM zone and its minutes. */
class BpmBarChartMarker(context: Context, @LayoutRes layoutResource: Int, private val labels: Map<Int, String>) :
    MarkerView(context, layoutResource) {
    override fun refreshContent(e: Entry, highlight: Highlight?) {
        findViewById<TextView>(R.id.markerText)?.text =
            context.getString(R.string.bpm_bar_chart_marker, labels[e.x.toInt()].orEmpty(), e.y.toInt())
        // Runs after the text is set, so that the base class measures and lays out the marker with
        // the new content.
        super.refreshContent(e, highlight)
    }
}
