/*
 * Adapts ShopIndexInnerPOJO entries to a RecyclerView in the same shape as the brand list. Each
 * entry is a row with the shop name and its category labels, and entries that share a key id are
 * grouped under an index header showing the key. Shared state lives in the base
 * UltimateViewAdapter: mData, mInflater, mContext and customHeaderView. setData replaces the list,
 * generateHeaderId groups the entries, and the bind methods route rows and headers to their own
 * holder types. Unlike brand rows, shop rows carry no icon, and the index header also takes
 * clicks.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.ShopIndexInnerPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLAllShopAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder, ShopIndexInnerPOJO> {

    public GLAllShopAdapter(Context context, List items, OnItemClickListener itemClickListener) {
        super(context, items, itemClickListener);
    }

    /**
     * Keeps the list by reference and redraws; a null list is ignored and the old data stays.
     */
    public void setData(List<ShopIndexInnerPOJO> list) {
        if (list != null) {
            mData = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getAdapterItemCount() {
        // With no list yet the adapter reports zero entries.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return createDefaultViewHolder(v, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createShopItemHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createShopIndexHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createShopItemHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new ShopItemHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShopItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public long generateHeaderId(int position) {
        // Equal key ids give equal header ids, so those shops share one index header. The lookup
        // uses the raw position, and with no list every id is 0.
        return mData == null ? 0 : ((ShopIndexInnerPOJO) mData.get(position)).getKeyId();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShopIndex((UltimateRecyclerviewViewHolder) holder, position);
    }

    public void bindShopItem(UltimateRecyclerviewViewHolder holder, int position) {
        // Positions at or past getItemCount() are not bound. For example, with a custom header
        // view, adapter position 5 reads mData index 4.
        if (position < getItemCount()) {
            // a custom header view shifts the data positions by one
            ShopIndexInnerPOJO itemData = (ShopIndexInnerPOJO) mData.get(customHeaderView == null ? position : position - 1);
            ShopItemHolder itemHolder = (ShopItemHolder) holder;
            itemHolder.bind(position, itemData);
        }
    }

    public UltimateRecyclerviewViewHolder createShopIndexHolder(ViewGroup parent) {
        // Headers reuse the brand index header layout and write the key into its item_index
        // TextView.
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new ShopIndexHolder(view, itemClickListener);
    }

    public void bindShopIndex(UltimateRecyclerviewViewHolder holder, int position) {
        ShopIndexInnerPOJO itemData = (ShopIndexInnerPOJO) getItem(position);
        ShopIndexHolder indexHolder = (ShopIndexHolder) holder;
        indexHolder.bind(position, itemData);
    }

    /**
     * Row holder that reuses the shared screen_item layout but fills only the name and the label
     * list.
     */
    private class ShopItemHolder extends UltimateRecyclerviewViewHolder {

        private final TextView nameView;
        private final RelativeLayout rlLableList;

        private final LabelViewBuilder mLableViewLogic = new LabelViewBuilder(GLAllShopAdapter.this.mContext);

        public ShopItemHolder(View view, OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            nameView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.itemName);
            rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList);
            // Row clicks are routed through ClickUtil with this holder as the listener.
            ClickUtil.setOnNoFastClickListener(view, this);
        }

        public void bind(int position, ShopIndexInnerPOJO itemData) {
            // mPosition holds the adapter position, which is shifted by one from the data index
            // when a custom header exists.
            mPosition = position;

            nameView.setText(itemData.getShopName());
            // Labels are drawn by this holder's own LabelViewBuilder into rlLableList on every
            // bind, replacing what a recycled row showed.
            mLableViewLogic.showCategoryLabels(rlLableList, itemData.getLabels());
        }

    }

    private class ShopIndexHolder extends UltimateRecyclerviewViewHolder {

        private final TextView indexView;

        public ShopIndexHolder(View view, OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            indexView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.item_index);
            // Unlike the brand index header, a click on the shop index header also reaches this
            // holder through ClickUtil.
            ClickUtil.setOnNoFastClickListener(itemView, this);
        }

        public void bind(int position, ShopIndexInnerPOJO itemData) {
            mPosition = position;
            // There is no null check here, so a null entry from getItem throws
            // NullPointerException when its key is read.
            indexView.setText(itemData.getKey());
        }

    }

}
