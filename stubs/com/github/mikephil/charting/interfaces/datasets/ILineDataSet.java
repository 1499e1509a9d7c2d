/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, a chart renderer not served here): only the members
 * the app calls. It draws nothing; it keeps what the app puts in it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A line data set: its circles, dashes and fill. */
public interface ILineDataSet extends IDataSet<Entry> {
    boolean isDrawCirclesEnabled();
    int getCircleHoleColor();
    float getCircleRadius();
    float getCircleHoleRadius();
    boolean isDrawCircleHoleEnabled();
    boolean isDashedLineEnabled();
    boolean isDrawFilledEnabled();
}
