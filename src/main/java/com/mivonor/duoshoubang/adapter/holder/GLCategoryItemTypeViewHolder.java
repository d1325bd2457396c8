/*
 * Renders a category title row. The constructor finds the name view and gives the item a top
 * margin, and setValue records the position and sets the category name.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

/**
 * 分类
 */
public class GLCategoryItemTypeViewHolder extends UltimateRecyclerviewViewHolder{

    private final TextView categoryNameView;

    public GLCategoryItemTypeViewHolder(View view, OnItemClickListener listener) {
        super(view, listener);

        categoryNameView = (TextView) ResourceUtil.findViewByIdSafe(view,R.id.tvCategoryName);

        // The 15dp top margin is set once when the holder is created. setValue never touches
        // layout params, so every row this holder later shows keeps that spacing above it.
        int margin = DeviceUtil.dp2px(15);
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        itemLayoutParams.topMargin = margin;
        view.setLayoutParams(itemLayoutParams);
    }

    public void setValue(int position,String categoryName) {
        mPosition = position;
        categoryNameView.setText(categoryName);
    }


}
