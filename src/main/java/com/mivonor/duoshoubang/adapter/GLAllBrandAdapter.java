/*
 * Adapts a list of BrandIndexInnerPOJO entries to a RecyclerView. Each entry becomes a row with a
 * round icon loaded by Glide, the brand name and a set of category labels, and entries are grouped
 * under index headers that show the entry's key. The base UltimateViewAdapter holds the state
 * shared here: mData, mInflater, mContext, itemClickListener and customHeaderView. setData swaps
 * mData and redraws. Rows and headers are created through onCreateViewHolder and
 * onCreateHeaderViewHolder and bound through bindBrandItem and bindBrandIndex, while
 * generateHeaderId supplies the key id that decides which entries share a header.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.BrandIndexInnerPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLAllBrandAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder, BrandIndexInnerPOJO> {

    public GLAllBrandAdapter(Context context, List items, OnItemClickListener itemClickListener) {
        super(context, items, itemClickListener);
    }

    /**
     * Keeps the given list by reference and redraws every row. A null list is ignored, so the
     * current data stays on screen.
     */
    public void setData(List<BrandIndexInnerPOJO> list) {
        if (list != null) {
            mData = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only data entries; before any list is set the adapter reports zero.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return createDefaultViewHolder(v, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createBrandItemHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createBrandIndexHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createBrandItemHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.screen_item, parent, false);
        return new BrandItemHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBrandItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public long generateHeaderId(int position) {
        // Entries with equal key ids get equal header ids, so they fall under one index header.
        // The lookup uses the raw position with no header shift, and with no list every position
        // maps to 0.
        return mData == null ? 0 : ((BrandIndexInnerPOJO) mData.get(position)).getKeyId();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBrandIndex((UltimateRecyclerviewViewHolder) holder, position);
    }

    public void bindBrandItem(UltimateRecyclerviewViewHolder holder, int position) {
        // Positions at or past getItemCount() are skipped without binding. For example, with a
        // custom header view, adapter position 3 reads mData index 2.
        if (position < getItemCount()) {
            // a custom header view shifts the data positions by one
            BrandIndexInnerPOJO itemData = (BrandIndexInnerPOJO) mData.get(customHeaderView == null ? position : position - 1);
            BrandItemHolder itemHolder = (BrandItemHolder) holder;
            itemHolder.bind(position, itemData);
        }
    }

    public UltimateRecyclerviewViewHolder createBrandIndexHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new BrandIndexHolder(view, itemClickListener);
    }

    public void bindBrandIndex(UltimateRecyclerviewViewHolder holder, int position) {
        // The entry comes from getItem at this position and goes to the index holder, which
        // tolerates a null result.
        BrandIndexInnerPOJO itemData = (BrandIndexInnerPOJO) getItem(position);
        BrandIndexHolder indexHolder = (BrandIndexHolder) holder;
        indexHolder.bind(position, itemData);
    }

    /**
     * Row holder that looks up its three views once at creation and refills the icon, name and
     * labels on every bind.
     */
    private class BrandItemHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView iconView;
        private final TextView nameView;
        private final RelativeLayout rlLableList;

        /**
         * One label builder per holder, built with the adapter's context and reused across binds.
         */
        private final LabelViewBuilder mLableViewLogic = new LabelViewBuilder(GLAllBrandAdapter.this.mContext);

        public BrandItemHolder(View view, OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            iconView = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.itemIcon);
            nameView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.itemName);
            rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList);
            // Clicks on the row go through ClickUtil with this holder as the listener; the
            // listener passed in is also handed to the base holder.
            ClickUtil.setOnNoFastClickListener(view, this);
        }

        public void bind(int position, BrandIndexInnerPOJO itemData) {
            // mPosition stores the adapter position, not the data index, so with a custom header
            // it is one more than the entry's index in mData.
            mPosition = position;
            iconView.setVisibility(View.VISIBLE);
            iconView.setBackground(ResourceUtil.getDrawable(R.drawable.shape_round_grey_border));
            // Glide shows placeholderRes while loading and also when the load fails, so a bad
            // image URL still leaves the placeholder drawable inside the grey border.
            Glide.with(GLAllBrandAdapter.this.mContext)
                    .load(itemData.getBrandImg())
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(iconView);

            nameView.setText(itemData.getBrandName());

            mLableViewLogic.showCategoryLabels(rlLableList, itemData.getLabels());
        }

    }

    private class BrandIndexHolder extends UltimateRecyclerviewViewHolder {

        private final TextView indexView;

        public BrandIndexHolder(View view, OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            indexView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.item_index);
        }

        public void bind(int position, BrandIndexInnerPOJO itemData) {
            mPosition = position;
            // A null entry leaves the recycled view's previous index text in place.
            if (itemData != null) {
                indexView.setText(itemData.getKey());
            }
        }

    }

    /**
     * The one drawable Glide uses as both placeholder and error image for row icons. As an
     * instance field it is set before any holder binds.
     */
    private int placeholderRes = R.drawable.shape_round_white_bg;
}
