/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, a chart renderer not served here): only the members
 * the app calls. It draws nothing; it keeps what the app puts in it.
 */
package com.github.mikephil.charting.animation;

/** The chart's animation phase (1 once shown). */
public class ChartAnimator {
    public float getPhaseY() { return 1f; }
}
