package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

public class GLChartMarkerView extends MarkerView {

    private TextView tvContent;

    private GLChartMarkerView(Context context) {
        this(context, 0);
    }

    public GLChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        // The layout passed in must contain R.id.tvContent, or refreshContent has no view to write
        // to.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries are read through their own getter; every other entry uses the common
        // Entry getter. Both are formatted the same way.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            String temp = Utils.formatNumber(ce.getHigh(), 0,
                    true);
            tvContent.setText(temp);
        } else {
            String temp = Utils.formatNumber(e.getVal(), 0,
                    true);
            tvContent.setText(temp);
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
