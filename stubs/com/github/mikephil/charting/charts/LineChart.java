package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): a line chart view that
 * keeps the data, listeners, marker, axes and legend it is given and draws nothing. The drawing
 * options are accepted and ignored.
 */
public class LineChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private LineData mData;
    private MarkerView mMarkerView;
    private String mDescription;
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Null until setData has been called. */
    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /**
     * Ignores the duration and easing and only invalidates, where the library animates the chart
     * along the x axis over durationMillis.
     */
    public void animateX(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    /**
     * This and the setters below ignore their argument, where the library stores each option for
     * drawing; nothing is drawn here, so none of them has any effect.
     */
    public void setDescriptionColor(int color) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setBorderColor(int color) {
    }

    public void setBorderWidth(float width) {
    }
}
