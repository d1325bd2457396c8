package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): a y axis.
 */
public class YAxis extends AxisBase {

    public void setDrawZeroLine(boolean enabled) {
    }
}
