/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, a chart renderer not served here): only the members
 * the app calls. It draws nothing; it keeps what the app puts in it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

/** A line chart; its renderer may be replaced. */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    private LineChartRenderer renderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    private final Transformer transformer = new Transformer();

    public LineChart(Context context) {
        super(context, null);
    }

    public void setRenderer(LineChartRenderer renderer) { this.renderer = renderer; }
    public LineChartRenderer getRenderer() { return renderer; }

    @Override
    public LineData getLineData() { return getData(); }

    /**
     * Both axes share one transformer here; MPAndroidChart keeps one per axis.
     */
    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) { return transformer; }
}
