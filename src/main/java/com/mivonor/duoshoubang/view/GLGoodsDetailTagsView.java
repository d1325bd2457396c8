/*
 * Horizontal, centered row of colored tag labels for goods details. setTags rebuilds the row on
 * each call. It clears the old children and hides the row when the list is empty. Otherwise it
 * inflates one label per usable tag and tints the label's GradientDrawable background with that
 * tag's color.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.AttributeListPOJO;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;

import java.util.List;

/**
 * 商品详情 标签 列表
 */

public class GLGoodsDetailTagsView extends LinearLayout {

    private final LayoutInflater mInflater;

    public GLGoodsDetailTagsView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailTagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailTagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setTags(List<AttributeListPOJO> tagList) {
        // Clearing first keeps repeated calls from stacking old and new tags.
        removeAllViews();

        // An empty list hides the row; if every tag is skipped below, the row stays VISIBLE but
        // empty.
        if (CollectionUtils.isCollectionEmpty(tagList)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            for (AttributeListPOJO pojo : tagList) {
                String name = pojo.getText();
                String color = pojo.getBackGroundColor();
                // Tags missing either text or color are skipped rather than shown uncolored.
                if (!StringUtil.isBlank(name) && !StringUtil.isBlank(color)) {
                    View rootView = mInflater.inflate(R.layout.item_goods_detail_tags, this,
                            false);
                    TextView tvTagName = ResourceUtil.findViewByIdSafe(rootView, R.id.tvTagName);
                    tvTagName.setText(name);

                    String backColor = StringUtil.ensureHashPrefix(color);
                    // The cast requires the item layout's background to be a GradientDrawable; any
                    // other drawable throws ClassCastException.
                    GradientDrawable drawable = (GradientDrawable) rootView.getBackground();
                    if (!TextUtils.isEmpty(backColor) && null != drawable) {
                        // mutate gives this label its own drawable state, so setting the color
                        // does not recolor the other labels that share the same background
                        // resource.
                        drawable = (GradientDrawable) drawable.mutate();
                        // Color.parseColor throws IllegalArgumentException for a string it can't
                        // parse, so a malformed color value fails here.
                        drawable.setColor(Color.parseColor(backColor));
                        rootView.setBackground(drawable);
                    }

                    addView(rootView);
                }
            }
        }
    }

}
