/*
 * Shows one VipDescPOJO as two stacked text lines, a 15 sp black title over a 13 sp dark grey
 * description. setData fills them and can be called again to rebind the view.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.pojo.VipDescPOJO;

/**
 * One entry of the VIP description list: its title with the description text below.
 */
public class VipDescView extends LinearLayout {

    private final TextView mTitleView;
    private final TextView mDescView;

    public VipDescView(Context context) {
        this(context, null);
    }

    public VipDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is 8 dp in pixels, for example 24 px at density 3. It gives 16 dp of side padding
        // and 8 dp top and bottom.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(15);
        mTitleView.setTextColor(Color.BLACK);
        addView(mTitleView);
        mDescView = new TextView(context);
        mDescView.setTextSize(13);
        mDescView.setTextColor(Color.DKGRAY);
        addView(mDescView);
    }

    public void setData(VipDescPOJO desc) {
        mTitleView.setText(desc.getTitle());
        mDescView.setText(desc.getDesc());
    }
}
