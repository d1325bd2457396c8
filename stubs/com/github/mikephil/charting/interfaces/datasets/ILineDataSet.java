package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): the type of a line data
 * set.
 */
public interface ILineDataSet {
}
