/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, a chart renderer not served here): only the members
 * the app calls. It draws nothing; it keeps what the app puts in it.
 */
package com.github.mikephil.charting.utils;

/** The chart's content area. */
public class ViewPortHandler {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public boolean isInBoundsLeft(float x) { return x >= left; }
    public boolean isInBoundsRight(float x) { return x <= right; }
    public boolean isInBoundsY(float y) { return y >= top && y <= bottom; }
}
