/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, a chart renderer not served here): only the members
 * the app calls. It draws nothing; it keeps what the app puts in it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/** A chart with a left and a right y axis, which the user may zoom. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    /**
     * These setters only store; in MPAndroidChart they govern touch zooming.
     */
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
}
