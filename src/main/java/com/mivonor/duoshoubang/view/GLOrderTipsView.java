/*
 * Shows one or more tip lines below an optional dashed divider. The constructor inflates a fixed
 * container once and keeps its divider and item list. Each setTipsData call then sets the divider,
 * clears the item list and inflates one text row per tip. A non-empty list wins over the single
 * tips string, and the whole view is hidden only when both are empty.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLOrderTipsView extends LinearLayout {
    private final LayoutInflater mInflater;
    /**
     * Both fields are set by setTipsView during construction, so setTipsData depends on the layout
     * containing these ids.
     */
    private View viewDashLine = null;
    private LinearLayout llTipsItem = null;

    public GLOrderTipsView(Context context) {
        this(context, null);
    }

    public GLOrderTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        setTipsView();
    }

    public void setTipsData(String tips, boolean isDrawDashLine) {
        setTipsData(tips, null, isDrawDashLine);
    }

    /**
     * When tipsList has entries, tips is ignored. Example: tips "A" with list ["B", "C"] shows two
     * rows, B then C.
     */
    public void setTipsData(String tips, List<String> tipsList, boolean isDrawDashLine) {
        if (isDrawDashLine) {
            viewDashLine.setVisibility(VISIBLE);
        } else {
            viewDashLine.setVisibility(GONE);
        }
        // Cleared before either branch, so repeated calls replace rows rather than append to them.
        llTipsItem.removeAllViews();
        if (CollectionUtils.isCollectionEmpty(tipsList)) {
            if (TextUtils.isEmpty(tips)) {
                // Hiding the whole view also hides the dashed line, whatever isDrawDashLine was.
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                View view = getTipsItemView(llTipsItem);
                TextView tvTips = getTipsTextView(view);
                setTipsText(tvTips, tips);
                llTipsItem.addView(view);
            }
        } else {
            setVisibility(VISIBLE);
            for (String str : tipsList) {
                View view = getTipsItemView(llTipsItem);
                TextView tvTips = getTipsTextView(view);
                setTipsText(tvTips, str);
                llTipsItem.addView(view);
            }
        }
    }

    private void setTipsView() {
        View view = mInflater.inflate(R.layout.item_order_tips_layout, this, false);
        viewDashLine = ResourceUtil.findViewByIdSafe(view, R.id.viewDashLine);
        llTipsItem = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llTipsItem);
        addView(view);
    }

    /**
     * The row is inflated against the item container but not attached. This gives it that
     * container's layout params before addView places it.
     */
    private View getTipsItemView(ViewGroup parent) {
        return mInflater.inflate(R.layout.item_order_tips_item_layout, parent, false);
    }

    private TextView getTipsTextView(View parent) {
        return (TextView) ResourceUtil.findViewByIdSafe(parent, R.id.tvTips);
    }

    private void setTipsText(TextView tvTips, String text) {
        tvTips.setText(text);
    }
}
