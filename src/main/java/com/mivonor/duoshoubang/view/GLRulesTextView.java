/*
 * Renders a list of rule strings as bulleted rows, each inflated with a black dot icon.
 * setRulesTexts clears earlier rows on every call and leaves the view empty for a null or empty
 * list. Only the last row gets extra bottom spacing.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLRulesTextView extends LinearLayout {
    private final LayoutInflater mInflater;

    public GLRulesTextView(Context context) {
        this(context, null);
    }

    public GLRulesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLRulesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    public void setRulesTexts(List<String> texts) {
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(texts)) {
            return;
        }
        int length = texts.size();
        for (int i = 0; i < length; i++) {
            setRuleText(i, length, texts.get(i));
        }
    }

    /**
     * Inflating with this view as parent gives LinearLayout params, which is why the cast holds.
     * bottomMargin is reset to 0 for every row, overriding the layout file, and set to 10 dp only
     * when position is length - 1. With three rules, only the third row gets it.
     */
    private void setRuleText(int position, int length, String text) {
        View view = getView();
        ImageView ivPoint = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivPoint);
        TextView tvTips = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvTips);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.bottomMargin = 0;
        if (position == length - 1) {
            params.bottomMargin = DeviceUtil.dp2px(10f);
        }
        view.setLayoutParams(params);
        ivPoint.setImageResource(R.drawable.icon_black_point);
        tvTips.setText(text);
        addView(view);
    }

    private View getView() {
        return mInflater.inflate(R.layout.item_rule_tips_layout, this, false);
    }
}
