/*
 * Inflates the performance-metrics card and finds its views: the title, the chart group with its
 * y-axis label and bar chart, and the empty-state group with its icon and text. All lookups happen
 * as the binding is built.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.github.mikephil.charting.charts.BarChart
import com.weldaza.infinitefitnesspeninsula.R

/** Binding of performance_metrics_layout.xml: a time-in-zones bar chart, or its empty state. */
class PerformanceMetricsLayoutBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Property initialisers run in declaration order as part of construction, so every lookup
     * happens at once. The !! turns a missing id into a NullPointerException there, instead of a
     * null showing up later.
     */
    val tvSectionTitle: TextView = rootView.findViewById<TextView>(R.id.tvSectionTitle)!!
    val contentGroup: View = rootView.findViewById<View>(R.id.contentGroup)!!
    val tvChartYLabel: TextView = rootView.findViewById<TextView>(R.id.tvChartYLabel)!!
    val barChart: BarChart = rootView.findViewById<BarChart>(R.id.barChart)!!
    val emptyViewGroup: View = rootView.findViewById<View>(R.id.emptyViewGroup)!!
    val ivUpNext: ImageView = rootView.findViewById<ImageView>(R.id.ivUpNext)!!
    val tvEmptyChart: TextView = rootView.findViewById<TextView>(R.id.tvEmptyChart)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            PerformanceMetricsLayoutBinding(inflater.inflate(R.layout.performance_metrics_layout, null, false))
    }
}
