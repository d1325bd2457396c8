package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): the chart legend, which
 * keeps whether it is enabled.
 */
public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
