package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): one value at an x
 * index.
 */
public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
