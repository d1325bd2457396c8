/*
 * Renders a product's attribute list as a vertical stack of blocks. setItemAttributes clears the
 * view, hides it for an empty list, and otherwise adds a header followed by one block per
 * attribute. createRowAndColumn picks a builder from each attribute's type (1 to 4); each builder
 * inflates a block layout, fills that block's inner llValues container with one row per value, and
 * attaches the block to this view. Types 1 and 2 read their values as a string map (cast to Gson's
 * LinkedTreeMap), while types 3 and 4 accept either a list of strings or a single string. Within
 * each block the first row's top divider is hidden, so dividers appear only between rows.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.ItemAttributePOJO;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;

/**
 * GLDetailItemAttributesView
 * 描述 详情商品属性
 */
public class GLDetailItemAttributesView extends LinearLayout {

    /**
     * Created once from the constructor's context and shared by the header and all block builders.
     */
    private final LayoutInflater mInflater;

    public GLDetailItemAttributesView(Context context) {
        this(context, null);
    }

    public GLDetailItemAttributesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailItemAttributesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The 20dp value is used as top and bottom padding only; left and right padding stay 0.
        int leftAndRightMargin = DeviceUtil.dp2px(20f);
        setPadding(0, leftAndRightMargin, 0, leftAndRightMargin);
    }

    /**
     * Each call rebuilds from scratch, and removing the children first stops repeated calls from
     * stacking blocks. A null or empty list leaves the view GONE. Example: one type-2 attribute
     * gives two children, the header at index 0 and then the type-2 block.
     */
    public void setItemAttributes(List<ItemAttributePOJO> attributes) {
        removeAllViews();
        setVisibility(GONE);
        if (CollectionUtils.isCollectionEmpty(attributes)) {
            return;
        }
        setVisibility(VISIBLE);
        createHeader();

        createRowAndColumn(attributes);
    }

    private void createHeader() {
        View header = mInflater.inflate(R.layout.item_attributes_header, this, false);
        // Index 0 keeps the header above every block, even though it is already added before them.
        addView(header, 0);
    }

    private void createRowAndColumn(@NonNull List<ItemAttributePOJO> attributes) {
        for (ItemAttributePOJO attribute : attributes) {
            int type = attribute.getType();
            // Types other than 1 to 4 add nothing. If every attribute has an unknown type or empty
            // values, the view stays visible with only the header.
            switch (type) {
                // 顶部单行，底部两列多行
                case 1:
                    createTopRowAndBottomTwoColMoreRow(attribute);
                    break;
                // 每行两列，多行
                case 2:
                    createTwoColMoreRow(attribute);
                    break;
                // 左边一列，右边多行
                case 3:
                    createLeftOneColRightMoreRows(attribute);
                    break;
                // 每行一列，多行
                case 4:
                    createMoreRows(attribute);
                    break;
            }
        }
    }

    /**
     * 顶部单行，底部两列多行
     */
    @SuppressWarnings("unchecked")
    private void createTopRowAndBottomTwoColMoreRow(@NonNull ItemAttributePOJO attribute) {
        Object objValues = attribute.getValues();
        // instanceof is false for null, so a missing values object skips this attribute without
        // adding a block.
        if (!(objValues instanceof Map)) {
            return;
        }
        Map<String, String> values = (LinkedTreeMap<String, String>) objValues;
        if (values.isEmpty()) {
            return;
        }

        String title = attribute.getTitle();
        View itemAttr1 = mInflater.inflate(R.layout.item_attr_type1, this, false);
        TextView tvTitle = (TextView) ResourceUtil.findViewByIdSafe(itemAttr1, R.id.tvTitle);
        LinearLayout llValues = (LinearLayout) ResourceUtil.findViewByIdSafe(itemAttr1, R.id.llValues);

        tvTitle.setText(title);

        int i = 0;
        // Rows follow the map's iteration order, which for LinkedTreeMap is insertion order, so
        // they appear in the order the data was parsed.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // The row is inflated against llValues so its XML layout params apply, but it is not
            // attached here because addView below does that.
            View itemContent = mInflater.inflate(R.layout.item_attr_type1_content, llValues, false);

            View viewTopLine = ResourceUtil.findViewByIdSafe(itemContent, R.id.viewTopLine);
            TextView tvKey = (TextView) ResourceUtil.findViewByIdSafe(itemContent, R.id.tvKey);
            TextView tvValue = (TextView) ResourceUtil.findViewByIdSafe(itemContent, R.id.tvValue);

            // Example: three entries give three rows with the divider hidden on the first row and
            // shown on the second and third.
            if (i == 0) {
                viewTopLine.setVisibility(GONE);
            } else {
                viewTopLine.setVisibility(VISIBLE);
            }
            tvKey.setText(key);
            tvValue.setText(value);

            llValues.addView(itemContent);
            i++;
        }

        // The block is attached only after the map has been confirmed non-empty, so an empty map
        // never leaves an empty titled block.
        addView(itemAttr1);
    }

    /**
     * 每行两列，多行
     */
    @SuppressWarnings("unchecked")
    private void createTwoColMoreRow(@NonNull ItemAttributePOJO attribute) {
        Object objValues = attribute.getValues();
        if (!(objValues instanceof Map)) {
            return;
        }
        Map<String, String> values = (LinkedTreeMap<String, String>) objValues;
        if (values.isEmpty()) {
            return;
        }

        // Same row-building pattern as type 1, but with different layouts and no title.
        View itemAttr2 = mInflater.inflate(R.layout.item_attr_type2, this, false);
        LinearLayout llValues = (LinearLayout) ResourceUtil.findViewByIdSafe(itemAttr2, R.id.llValues);

        int i = 0;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            View itemContent = mInflater.inflate(R.layout.item_attr_type2_content, llValues, false);

            View viewTopLine = ResourceUtil.findViewByIdSafe(itemContent, R.id.viewTopLine);
            TextView tvKey = (TextView) ResourceUtil.findViewByIdSafe(itemContent, R.id.tvKey);
            TextView tvValue = (TextView) ResourceUtil.findViewByIdSafe(itemContent, R.id.tvValue);

            if (i == 0) {
                viewTopLine.setVisibility(GONE);
            } else {
                viewTopLine.setVisibility(VISIBLE);
            }

            tvKey.setText(key);
            tvValue.setText(value);

            llValues.addView(itemContent);
            i++;
        }


        addView(itemAttr2);
    }

    /**
     * 左边一列，右边多行
     */
    @SuppressWarnings("unchecked")
    private void createLeftOneColRightMoreRows(@NonNull ItemAttributePOJO attribute) {
        Object objValues = attribute.getValues();
        // Only List and String values produce rows; any other type, or null, adds nothing.
        if (objValues instanceof List) {
            List<String> values = (List<String>) objValues;
            if (CollectionUtils.isCollectionEmpty(values)) {
                return;
            }

            // getType3ValuesView has already attached the titled block to this view. Clearing its
            // container drops any children the layout XML placed there before the rows are added.
            LinearLayout llValues = getType3ValuesView(attribute.getTitle());
            llValues.removeAllViews();

            int i = 0;
            for (String value : values) {
                View itemType3Content = mInflater.inflate(R.layout.item_attr_type3_content, llValues, false);

                View viewTopLine = ResourceUtil.findViewByIdSafe(itemType3Content, R.id.viewTopLine);
                TextView tvValue = (TextView) ResourceUtil.findViewByIdSafe(itemType3Content, R.id.tvValue);

                if (i == 0) {
                    viewTopLine.setVisibility(GONE);
                } else {
                    viewTopLine.setVisibility(VISIBLE);
                }

                tvValue.setText(value);

                llValues.addView(itemType3Content);
                i++;
            }


        } else if (objValues instanceof String) {
            LinearLayout llValues = getType3ValuesView(attribute.getTitle());
            llValues.removeAllViews();
            String value = objValues.toString();

            View itemType3Content = mInflater.inflate(R.layout.item_attr_type3_content, llValues, false);

            View viewTopLine = ResourceUtil.findViewByIdSafe(itemType3Content, R.id.viewTopLine);
            TextView tvValue = (TextView) ResourceUtil.findViewByIdSafe(itemType3Content, R.id.tvValue);

            viewTopLine.setVisibility(GONE);

            tvValue.setText(value);

            llValues.addView(itemType3Content);
        }

    }

    /**
     * Inflates the type-3 block, sets its title, attaches it to this view and returns its values
     * container. Callers add rows after the block is attached.
     */
    @NonNull
    private LinearLayout getType3ValuesView(String title) {
        View itemAttr3 = mInflater.inflate(R.layout.item_attr_type3, this, false);
        TextView tvTitle = (TextView) ResourceUtil.findViewByIdSafe(itemAttr3, R.id.tvTitle);
        LinearLayout llValues = (LinearLayout) ResourceUtil.findViewByIdSafe(itemAttr3, R.id.llValues);

        tvTitle.setText(title);


        addView(itemAttr3);
        return llValues;
    }

    /**
     * 每行一列，多行
     */
    @SuppressWarnings("unchecked")
    private void createMoreRows(@NonNull ItemAttributePOJO attribute) {
        Object objValues = attribute.getValues();

        if (objValues instanceof List) {
            List<String> values = (List<String>) objValues;
            if (CollectionUtils.isCollectionEmpty(values)) {
                return;
            }

            // Same flow as the type-3 list branch, but the block comes from the type-4 layouts and
            // has no title.
            LinearLayout llValues = getType4ValuesView();
            llValues.removeAllViews();


            int i = 0;
            for (String value : values) {
                View itemType3Content = mInflater.inflate(R.layout.item_attr_type4_content, llValues, false);

                View viewTopLine = ResourceUtil.findViewByIdSafe(itemType3Content, R.id.viewTopLine);
                TextView tvValue = (TextView) ResourceUtil.findViewByIdSafe(itemType3Content, R.id.tvValue);

                if (i == 0) {
                    viewTopLine.setVisibility(GONE);
                } else {
                    viewTopLine.setVisibility(VISIBLE);
                }

                tvValue.setText(value);

                llValues.addView(itemType3Content);
                i++;
            }


        } else if (objValues instanceof String) {
            // A single string yields one row with no divider, the same as the type-3 string case.
            LinearLayout llValues = getType4ValuesView();
            llValues.removeAllViews();
            String value = objValues.toString();

            View itemType3Content = mInflater.inflate(R.layout.item_attr_type4_content, llValues, false);

            View viewTopLine = ResourceUtil.findViewByIdSafe(itemType3Content, R.id.viewTopLine);
            TextView tvValue = (TextView) ResourceUtil.findViewByIdSafe(itemType3Content, R.id.tvValue);

            viewTopLine.setVisibility(GONE);

            tvValue.setText(value);

            llValues.addView(itemType3Content);
        }
    }

    /**
     * Type-4 counterpart of getType3ValuesView with no title. The block is attached before the
     * caller fills its container.
     */
    @NonNull
    private LinearLayout getType4ValuesView() {
        View itemAttr3 = mInflater.inflate(R.layout.item_attr_type4, this, false);
        LinearLayout llValues = (LinearLayout) ResourceUtil.findViewByIdSafe(itemAttr3, R.id.llValues);

        addView(itemAttr3);
        return llValues;
    }
}
