/*
 * Shows the size chart passed in the intent extra sizeChartPOJO inside a GLSizeChartView, with a
 * back control that closes the screen.
 */
package com.mivonor.duoshoubang.activity;

import android.view.View;

import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.pojo.SizeChartPOJO;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.view.GLSizeChartView;

public class SizeChartActivity extends BaseActivity {
    @OnClick(R.id.back)
    void doClick(View v) {
        if (ClickThrottle.isClickAllowed(v)) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_size_chart;
    }

    @Override
    public void init() {
        SizeChartPOJO sizeChartPOJO = (SizeChartPOJO) getIntent().getSerializableExtra("sizeChartPOJO");
        // Without the extra there is nothing to show, so the activity closes at once, and the
        // return skips the view lookup.
        if (sizeChartPOJO == null) {
            finish();
            return;
        }
        GLSizeChartView glSizeChartView = (GLSizeChartView) findViewById(R.id.llSizeChart);
        glSizeChartView.setSizeChart(false, sizeChartPOJO);
    }
}
