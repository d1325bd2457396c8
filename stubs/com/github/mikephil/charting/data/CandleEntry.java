package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): a candle value; only
 * its high is read.
 */
public class CandleEntry extends Entry {

    private final float mHigh;

    public CandleEntry(float high, int xIndex) {
        super(high, xIndex);
        mHigh = high;
    }

    public float getHigh() {
        return mHigh;
    }
}
