/*
 * Lists second-level category names from ScreenCategoryPOJO entries through UltimateViewAdapter,
 * with section headers keyed by the first-level category id and labelled with its name. The
 * current choice comes from a ScreenValues given through setScreenValues. A row shows in red when
 * its first and second ids both match that choice, while row 0 instead counts as chosen when the
 * chosen first id is -1. Positions are used as mData indexes directly, with no custom header
 * shift.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.ScreenCategoryPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class CategoryIndexAdapter extends UltimateViewAdapter {
    /**
     * Must be set before any row binds, since CategoryItemHolder reads it without a null check.
     */
    private ScreenValues screenValues;

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View newRoot, int viewType) {
        return createPlainViewHolder(newRoot, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    public CategoryIndexAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * 设置数据
     */
    public void setData(List<ScreenCategoryPOJO> data) {
        // Leaves the adapter unchanged when the current or new list is null; otherwise it replaces
        // the list reference and redraws all rows.
        if (mData == null || data == null) {
            return;
        }
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View newRoot, int viewType) {
        return new UltimateRecyclerviewViewHolder(newRoot);
    }

    public UltimateRecyclerviewViewHolder createItemHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new CategoryItemHolder(view, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        return mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Rows that share a first-level id share a header id; an id of -1 still yields a header
        // id, but bindHeaderHolder hides its label.
        return ((ScreenCategoryPOJO) mData.get(position)).getFirstCateId();
    }

    public void bindItemHolder(UltimateRecyclerviewViewHolder hod, int position) {
        CategoryItemHolder categoryHolder = (CategoryItemHolder) hod;
        // The adapter position is used as the mData index as is, with no shift for a custom header
        // view.
        categoryHolder.bindCategory(position, (ScreenCategoryPOJO) mData.get(position));
    }

    public UltimateRecyclerviewViewHolder createHeaderHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new CategoryHeaderHolder(view);
    }

    public void bindHeaderHolder(UltimateRecyclerviewViewHolder hod, int position) {
        CategoryHeaderHolder headerHolder = (CategoryHeaderHolder) hod;
        ScreenCategoryPOJO pojo = (ScreenCategoryPOJO) mData.get(position);
        // A first-level id of -1 hides the header label instead of showing a category name.
        if (-1 == pojo.getFirstCateId()) {
            headerHolder.indexText.setVisibility(View.GONE);
        } else {
            headerHolder.indexText.setVisibility(View.VISIBLE);
            headerHolder.bindCategory(position, pojo);
        }
    }


    private class CategoryHeaderHolder extends UltimateRecyclerviewViewHolder {
        TextView indexText;

        public CategoryHeaderHolder(View inflate) {
            // Built without an item click listener, unlike the item holder.
            super(inflate);
            indexText = (TextView) ResourceUtil.findViewByIdSafe(inflate, R.id.item_index);
        }

        public void bindCategory(int position, ScreenCategoryPOJO pojo) {
            mPosition = position;
            indexText.setText(pojo.getFirstCateName());
        }
    }

    private class CategoryItemHolder extends UltimateRecyclerviewViewHolder {

        TextView nameText;

        public CategoryItemHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            nameText = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.itemName);
            ClickUtil.setOnNoFastClickListener(itemView, this);
        }

        public void bindCategory(int position, ScreenCategoryPOJO pojo) {
            mPosition = position;
            nameText.setText(pojo.getSecondCateName());
            boolean isCheck;
            // Row 0 is checked when the chosen first id is -1; later rows need both ids to match,
            // so a choice of 3/12 marks the row with ids 3 and 12 but not the row with 3 and 11.
            if(mPosition < 1){
                isCheck = -1L == screenValues.getFirstId();
            }else{
                isCheck = screenValues.getFirstId() == pojo.getFirstCateId() && screenValues.getSecondId() == pojo.getSecondCateId();
            }
            // The color is set on every bind so a recycled row drops a stale highlight.
            int color = ResourceUtil.getColor(isCheck ? R.color.standard_red : R.color.standard_text_black);
            nameText.setTextColor(color);
        }
    }

}
