/*
 * Lists ScreenBrandChildPOJO brands through UltimateViewAdapter, using the mData, mInflater,
 * itemClickListener and customHeaderView fields it inherits. Each framework hook only delegates to
 * a public create or bind method below. Item rows use the screen_item layout and show the brand
 * name in red when the brand is selected. Section headers use the index header layout, take the
 * item's key id as their header id and show its key text. Item binding shifts positions by one
 * when a custom header view is set.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.ScreenBrandChildPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class BrandRecommendSimpleAdapter extends UltimateViewAdapter {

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

    public BrandRecommendSimpleAdapter(Context context, List data, OnItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }

    /**
     * 设置数据
     */
    public void setData(List<ScreenBrandChildPOJO> data) {
        // Does nothing when either the current list or the new one is null; otherwise it swaps in
        // the new list reference and redraws every row.
        if (mData == null || data == null) {
            return;
        }
        this.mData = data;
        notifyDataSetChanged();

    }

    @Override
    public int getAdapterItemCount() {
        return mData.size();
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View newRoot, int viewType) {
        return new UltimateRecyclerviewViewHolder(newRoot);
    }

    public UltimateRecyclerviewViewHolder createItemHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new BrandItemHolder(view, itemClickListener);
    }

    @Override
    public long generateHeaderId(int position) {
        // Header id is the key id of the item at the raw position, with no shift for a custom
        // header; 0 when mData is null.
        return mData == null ? 0 : ((ScreenBrandChildPOJO) mData.get(position)).getKeyId();
    }

    public UltimateRecyclerviewViewHolder createHeaderHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new BrandIndexHeaderHolder(view, itemClickListener);
    }

    public void bindHeaderHolder(UltimateRecyclerviewViewHolder hod, int position) {
        BrandIndexHeaderHolder headerHolder = (BrandIndexHeaderHolder) hod;
        ScreenBrandChildPOJO pojo = (ScreenBrandChildPOJO) mData.get(position);
        // TextUtils.isEmpty is true for null as well as an empty string, so an item with no key
        // gets a hidden index label.
        if (TextUtils.isEmpty(pojo.getKey())) {
            headerHolder.indexText.setVisibility(View.GONE);
        } else {
            headerHolder.indexText.setVisibility(View.VISIBLE);
            headerHolder.indexText.setText(pojo.getKey());
        }
    }

    public void bindItemHolder(UltimateRecyclerviewViewHolder hod, int position) {
        // First guard against positions beyond the adapter's count; the mData range check below
        // then keeps the read inside the list.
        if (position >= getItemCount()) {
            return;
        }
        // When customHeaderView is non-null, position 0 is skipped and items are read at position - 1. With 5
        // items, positions 1 to 5 read indexes 0 to 4. Otherwise positions 0 to 4 read directly.
        if (customHeaderView != null  ? position <= mData.size() : position < mData.size()) {
            if(customHeaderView != null && position <= 0){
                return;
            }
            ScreenBrandChildPOJO pojo = (ScreenBrandChildPOJO) mData.get(customHeaderView != null  ? position - 1: position);
            BrandItemHolder itemHolder = (BrandItemHolder)hod;
            // mPosition receives the adapter position, not the data index, so with a custom header
            // it is one more than the index read above.
            itemHolder.bindBrand(position, pojo);
        }
    }

    /**
     * Item row holder that registers itself as the row's click handler through ClickUtil's
     * no-fast-click helper and keeps the bound position in mPosition.
     */
    class BrandItemHolder extends UltimateRecyclerviewViewHolder {
        TextView nameText;

        public BrandItemHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            nameText = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.itemName);
            ClickUtil.setOnNoFastClickListener(itemView, this);
        }

        public void bindBrand(int position, ScreenBrandChildPOJO pojo){
            mPosition = position;
            nameText.setText(pojo.getBrandName());
            // Both branches set a color, so a recycled holder never keeps the red of a brand that
            // was selected before.
            if (pojo.isSelect()) {
                nameText.setTextColor(ResourceUtil.getColor(R.color.standard_red));
            } else {
                nameText.setTextColor(ResourceUtil.getColor(R.color.standard_text_black));
            }
        }
    }

    /**
     * Header holder; only its index label is looked up, and the label's visibility and text are
     * set in bindHeaderHolder.
     */
    class BrandIndexHeaderHolder extends UltimateRecyclerviewViewHolder {
        TextView indexText;

        public BrandIndexHeaderHolder(View inflate, OnItemClickListener itemClickListener) {
            super(inflate, itemClickListener);
            indexText = (TextView) inflate.findViewById(R.id.item_index);
        }
    }


}
