package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): the x axis and where
 * its labels go.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
