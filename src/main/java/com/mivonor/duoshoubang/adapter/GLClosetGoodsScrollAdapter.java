/*
 * Builds a scrolling strip of share items, each run of items followed by a "more" row. Two add
 * methods wrap each SharePOJO in a GLClosetScrollDataItem of type 0 with the caller's view type
 * and context object, then append one TYPE_MORE row. The module form stores the module and closet
 * model, and the oversea form stores the model as mOverseaModel. getItemViewType reads the
 * wrapper's mType, so creation and binding split between item cells and the "more" cell.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.holder.GLCloseGoodsScrollMoreViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLClosetGoodsScrollViewHolder;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.GLClosetScrollDataItem;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLClosetGoodsScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLClosetScrollDataItem> {

    /**
     * 100 keeps the "more" row apart from the 0 used by item cells and from the 1 to 3 handled in
     * binding.
     */
    private class MoreItemType extends ViewTypes {
        static final int TYPE_MORE = 100;
    }

    /**
     * Built from the constructor's context and used to inflate both the item and the "more"
     * layouts.
     */
    private final LayoutInflater mInflater;

    public GLClosetGoodsScrollAdapter(Context context, List data, OnItemClickListener clickListener) {
        super(context, data, clickListener);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends one cell per share, then one "more" row carrying the same viewType, module and
     * model. shares must be non-null, and an empty list adds only the "more" row. Three shares
     * give four new rows.
     */
    public void addShareItemsForModule(int viewType, ModulePOJO module, HomeBaseBean model, List<SharePOJO> shares) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        for (SharePOJO share : shares) {
            GLClosetScrollDataItem item = new GLClosetScrollDataItem(0);
            item.mViewType = viewType;
            item.mModulePOJO = module;
            item.mClosetPOJO = model;
            item.mItemPOJO = share;
            mData.add(item);
        }

        // The "more" row has no share item, and only the module and closet model tell it where it
        // belongs.
        GLClosetScrollDataItem item = new GLClosetScrollDataItem(MoreItemType.TYPE_MORE);
        item.mViewType = viewType;
        item.mModulePOJO = module;
        item.mClosetPOJO = model;
        mData.add(item);

    }

    /**
     * Same row pattern as addShareItemsForModule, but the model is stored as mOverseaModel and no
     * module is set.
     */
    public void addShareItemsForOversea(int viewType, HomeBaseBean model, List<SharePOJO> shares) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        for (SharePOJO share : shares) {
            GLClosetScrollDataItem item = new GLClosetScrollDataItem(0);
            item.mViewType = viewType;
            item.mOverseaModel = model;
            item.mItemPOJO = share;
            mData.add(item);
        }

        GLClosetScrollDataItem item = new GLClosetScrollDataItem(MoreItemType.TYPE_MORE);
        item.mViewType = viewType;
        item.mOverseaModel = model;
        mData.add(item);

    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View itemView, int viewType) {
        return new UltimateRecyclerviewViewHolder(itemView);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder;
        // The "more" row gets its own layout and holder, and every other type is left to the base
        // class.
        if (viewType == MoreItemType.TYPE_MORE) {
            View view = mInflater.inflate(R.layout.item_fight_alone_more_view, parent, false);
            holder = new GLCloseGoodsScrollMoreViewHolder(view, itemClickListener);
        } else {
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Builds the holder for a single share item cell.
        View view = mInflater.inflate(R.layout.item_fight_alone_scroll_view, parent, false);
        return new GLClosetGoodsScrollViewHolder(mContext, view, itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        GLClosetScrollDataItem dataWrapper = (GLClosetScrollDataItem) getItem(position);
        // A missing wrapper at the position falls back to the base class type.
        return dataWrapper != null ? dataWrapper.mType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup v) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        GLClosetScrollDataItem wrapper = (GLClosetScrollDataItem) getItem(position);
        switch (getItemViewType(position)) {
            case 2:
            case 3:
                // Types 2 and 3 are stretched across the full width.
                setFullSpan(holder.itemView);
                break;
            case MoreItemType.TYPE_MORE:
                ((GLCloseGoodsScrollMoreViewHolder) holder).setValue(position);
                break;
            case 0:
                ((GLClosetGoodsScrollViewHolder) holder).bindItem(position, wrapper.mItemPOJO);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }
}
