package com.github.mikephil.charting.listener;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): holds the kinds of
 * chart gesture.
 */
public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE
    }
}
