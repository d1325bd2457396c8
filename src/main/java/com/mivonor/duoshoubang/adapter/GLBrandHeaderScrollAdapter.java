/*
 * Supplies a RecyclerView with one row per SellHotListPOJO item. Each row is inflated from
 * item_brand_header and bound by GLBrandHeaderScrollViewHolder through bindGoods. Data enters
 * through the constructor or through appendItems, which adds to mData in place, and the item count
 * comes from getDataSize. There is no grouping: every header id is 0, and header binding does
 * nothing.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.holder.GLBrandHeaderScrollViewHolder;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.SellHotListPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLBrandHeaderScrollAdapter extends UltimateViewAdapter {

    public GLBrandHeaderScrollAdapter(Context context, List items,
                                      OnItemClickListener itemClickListener) {
        super(context, items, itemClickListener);
        // This class declares its own final mInflater, which hides any inherited field of that
        // name, so it has to be assigned here from the given context.
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Creates the list if absent and appends items in order without notifying the adapter. A null
     * brandList throws NullPointerException at the loop.
     */
    public void appendItems(List<SellHotListPOJO> brandList) {
        if (mData == null) {
            mData = new ArrayList<SellHotListPOJO>();
        }
        for (SellHotListPOJO itemDataAdd : brandList) {
            mData.add(itemDataAdd);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return createDefaultViewHolder(v, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHeaderItemHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createEmptyHolder(ViewGroup parent) {
        return null;
    }

    public UltimateRecyclerviewViewHolder createHeaderItemHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_brand_header, parent, false);
        // The holder also receives the context along with the row view and click listener.
        return new GLBrandHeaderScrollViewHolder(mContext, view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEmpty((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public void bindEmpty(UltimateRecyclerviewViewHolder holder, int position) {
    }

    public void bindHeaderItem(UltimateRecyclerviewViewHolder holder, int position) {
        // The item is read at the raw position, with no header shift.
        SellHotListPOJO item = (SellHotListPOJO) getItem(position);
        // Only view type 0 is bound; any other type leaves the holder as it was created.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                GLBrandHeaderScrollViewHolder headerScrollViewHolder = (GLBrandHeaderScrollViewHolder) holder;
                headerScrollViewHolder.bindGoods(position, item);
                break;
            default:
                break;
        }
    }

    private final LayoutInflater mInflater;

    private class HeaderTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SellHotListPOJO>.ViewTypes {
        static final int TYPE_HEADER = 100;

        private HeaderTypes() {
            super();
        }
    }
}
