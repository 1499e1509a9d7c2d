/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, a chart renderer not served here): only the members
 * the app calls. It draws nothing; it keeps what the app puts in it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A chart view: its data, axis, description, legend and marker. */
public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    /**
     * False at the start here, while MPAndroidChart starts with markers drawn.
     */
    private boolean drawMarkers;
    private float maxHighlightDistance = 500f;
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) { this.data = data; }
    public T getData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void setMarker(MarkerView marker) { this.marker = marker; }
    public MarkerView getMarker() { return marker; }
    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }
    public boolean isDrawMarkersEnabled() { return drawMarkers; }
    /**
     * Kept as given here, while MPAndroidChart converts the distance from dp to pixels.
     */
    public void setMaxHighlightDistance(float distance) { maxHighlightDistance = distance; }
    public float getMaxHighlightDistance() { return maxHighlightDistance; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    /**
     * Does nothing here, while MPAndroidChart animates the x axis over this time and redraws.
     */
    public void animateX(int durationMillis) { }
}
