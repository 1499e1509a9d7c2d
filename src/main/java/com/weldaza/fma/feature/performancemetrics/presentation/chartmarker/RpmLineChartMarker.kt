/*
 * Chart marker that, for the highlighted line chart point, writes its y value as a whole RPM
 * figure into the layout's markerText view.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.chartmarker

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.weldaza.infinitefitnesspeninsula.R

/** Shows the touched point's RPM. */
class RpmLineChartMarker(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
    @LayoutRes layoutResource: Int,
) : MarkerView(context, layoutResource) {
    override fun refreshContent(e: Entry, highlight: Highlight?) {
        // The value is truncated, so 88.6 shows as 88. A layout without markerText is left
        // unchanged.
        findViewById<TextView>(R.id.markerText)?.text = context.getString(R.string.rpm_line_chart_marker, e.y.toInt())
        // This follows the text update so that MarkerView's measure and layout pass sizes the
        // marker to the new text.
        super.refreshContent(e, highlight)
    }
}
