/*
 * Lists second-level category names from ScreenCategoryPOJO entries through UltimateViewAdapter,
 * with headers keyed by the first-level category id and labelled with its name. Each framework
 * hook delegates to a public create or bind method, and positions index mData directly. A
 * ScreenValues given through setScreenValues holds the current choice. A row counts as chosen only
 * when its first and second ids both match it, and a chosen row gets red text plus a visible check
 * icon. Without a ScreenValues no row is marked.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class CategoryIndexNewAdapter extends UltimateViewAdapter {
    /**
     * May stay null; every row then binds as unchecked.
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

    public CategoryIndexNewAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * 设置数据
     */
    public void setData(List<ScreenCategoryPOJO> data) {
        // A null current list or null argument leaves everything as is; otherwise the new list
        // replaces the reference and all rows redraw.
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
        return new CategoryNewItemHolder(view, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        return mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Entries with the same first-level id get the same header id, so they fall under one
        // header.
        return ((ScreenCategoryPOJO) mData.get(position)).getFirstCateId();
    }

    public void bindItemHolder(UltimateRecyclerviewViewHolder hod, int position) {
        CategoryNewItemHolder categoryHolder = (CategoryNewItemHolder) hod;
        // No offset is applied for a custom header view; the adapter position is the mData index.
        categoryHolder.bindCategory(position, (ScreenCategoryPOJO) mData.get(position));
    }

    public UltimateRecyclerviewViewHolder createHeaderHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new CategoryNewHeaderHolder(view);
    }

    public void bindHeaderHolder(UltimateRecyclerviewViewHolder hod, int position) {
        CategoryNewHeaderHolder headerHolder = (CategoryNewHeaderHolder) hod;
        ScreenCategoryPOJO pojo = (ScreenCategoryPOJO) mData.get(position);
        // -1 as the first-level id means the header label is hidden rather than filled with a
        // name.
        if (-1 == pojo.getFirstCateId()) {
            headerHolder.indexText.setVisibility(View.GONE);
        } else {
            headerHolder.indexText.setVisibility(View.VISIBLE);
            headerHolder.bindCategory(position, pojo);
        }
    }


    private class CategoryNewHeaderHolder extends UltimateRecyclerviewViewHolder {
        TextView indexText;

        public CategoryNewHeaderHolder(View inflate) {
            super(inflate);
            // Unlike the item holder, this one receives no item click listener.
            indexText = (TextView) ResourceUtil.findViewByIdSafe(inflate, R.id.item_index);
        }

        public void bindCategory(int position, ScreenCategoryPOJO pojo) {
            mPosition = position;
            indexText.setText(pojo.getFirstCateName());
        }
    }

    private class CategoryNewItemHolder extends UltimateRecyclerviewViewHolder {

        TextView nameText;

        private final ImageView checkIcon;

        public CategoryNewItemHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            nameText = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.itemName);
            checkIcon = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.itemChecks);
            ClickUtil.setOnNoFastClickListener(itemView, this);
        }

        public void bindCategory(int position, ScreenCategoryPOJO pojo) {
            mPosition = position;
            nameText.setText(pojo.getSecondCateName());
            boolean isCheck;
            // With no ScreenValues nothing is checked; otherwise both ids must match, and row 0 is
            // treated like every other row, so a choice of 5/20 marks only the row with first id 5
            // and second id 20.
            if(screenValues == null){
                isCheck = false;
            }else{
                isCheck = screenValues.getFirstId() == pojo.getFirstCateId() && screenValues.getSecondId() == pojo.getSecondCateId();
            }
            int color = ResourceUtil.getColor(isCheck ? R.color.standard_red : R.color.standard_text_black);
            // The check icon shows only on the checked row; GONE on the rest keeps recycled rows
            // from showing a stale mark.
            if (isCheck) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
            nameText.setTextColor(color);
        }
    }

}
