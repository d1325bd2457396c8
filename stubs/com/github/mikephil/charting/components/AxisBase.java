package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): an axis that keeps
 * whether it is enabled; its drawing options are accepted and ignored, as nothing is drawn.
 */
public class AxisBase {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setGridColor(int color) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public void setTextColor(int color) {
    }
}
