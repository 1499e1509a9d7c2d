/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, a chart renderer not served here): only the members
 * the app calls. It draws nothing; it keeps what the app puts in it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;

/** A data set: its entries and how they are drawn. */
public interface IDataSet<T> {
    int getEntryCount();
    T getEntryForIndex(int index);
    boolean isVisible();
    YAxis.AxisDependency getAxisDependency();
    java.util.List<Integer> getColors();
}
