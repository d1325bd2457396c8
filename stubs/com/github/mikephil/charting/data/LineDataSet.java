package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): a labelled list of
 * entries and its line mode. The drawing options are accepted and ignored, as nothing is drawn.
 */
public class LineDataSet implements ILineDataSet {

    public enum Mode {
        STEPPED
    }

    private final List<Entry> mEntries;
    private final String mLabel;
    private Mode mMode;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = new ArrayList<Entry>(entries);
        mLabel = label;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
    }

    public void setHighlightLineWidth(float width) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}
