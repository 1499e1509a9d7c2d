/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, a chart renderer not served here): only the members
 * the app calls. It draws nothing; it keeps what the app puts in it.
 */
package com.github.mikephil.charting.components;

/** The x axis, drawn at the top or the bottom. */
public class XAxis extends AxisBase {
    /**
     * Lacks MPAndroidChart's BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getPosition() { return position; }
}
