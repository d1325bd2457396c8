package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): the x labels and the
 * data sets of a line chart.
 */
public class LineData {

    private final List<String> mXVals;
    private final List<ILineDataSet> mDataSets;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        mXVals = new ArrayList<String>(xVals);
        mDataSets = new ArrayList<ILineDataSet>(dataSets);
    }

    /** The x labels, one a point. */
    public List<String> getXVals() {
        return mXVals;
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    /** Removes every data set and x label. */
    public void clearValues() {
        mDataSets.clear();
        mXVals.clear();
    }
}
