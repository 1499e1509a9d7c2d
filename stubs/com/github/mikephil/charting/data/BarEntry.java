/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, a chart renderer not served here): only the members
 * the app calls. It draws nothing; it keeps what the app puts in it.
 */
package com.github.mikephil.charting.data;

/** A bar of a bar data set. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }
}
