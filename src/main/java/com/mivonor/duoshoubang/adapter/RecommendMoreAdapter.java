/*
 * Shows recommended goods as cards in a staggered grid, with an optional full-width "no more" row
 * at the end. Callers append rows with addHomeBeans (type 0, one per bean) and addNoMoreItem (type
 * 5), and each row's stored type becomes its view type. Holders are created through
 * createViewHolderForType, which inflates the no-more row itself and leaves other types to the
 * base adapter. Binding goes through bindItemView. The data model given to the constructor is
 * handed to every goods card holder.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.holder.GLGoodsItemViewHolder;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.CollectionUtils;

import java.util.List;

public class RecommendMoreAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RecommendMoreAdapter.RecommendItem> {
    /**
     * Passed unchanged to each GLGoodsItemViewHolder created in onCreateViewHolder(parent).
     */
    private GLViewPageDataModel mViewPageDataModel;

    public RecommendMoreAdapter(Context mContext , GLViewPageDataModel dataModel){
        super(mContext);
        this.mViewPageDataModel = dataModel;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows carry their own type, so a row's view type is exactly the type it was added with.
        // The base type is used only when no row is found at the position.
        RecommendItem item = getItem(position);
        if (item != null) {
            return item.mType;
        }
        return super.getItemViewType(position);
    }

     /**
      * One grid row: its view type and, for type 0, the goods bean it shows. Rows of other types
      * leave the bean null.
      */
     class RecommendItem {
        private int mType;
        HomeBaseBean mUSAListPOJO;

        public RecommendItem(int type) {
            this.mType = type;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {

        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        // bindItemView casts type-0 holders to GLGoodsItemViewHolder, so type-0 rows have to be
        // built here.
        return new GLGoodsItemViewHolder(view, mContext, mViewPageDataModel);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createViewHolderForType(viewGroup,viewType);
    }

    public void bindItemView(UltimateRecyclerviewViewHolder holder,int position){
        int type = getItemViewType(position);
        RecommendItem item = getItem(position);
        // Types 2 and 3 are only stretched across all columns. Type 5 falls to default with
        // nothing to bind, since its view was made full-span when it was created.
        switch(type){
            case 0:
                GLGoodsItemViewHolder goodsItemViewHolder = (GLGoodsItemViewHolder) holder;
                // The cast assumes the list uses a StaggeredGridLayoutManager. Clearing full span
                // keeps a goods card in a single column.
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.setFullSpan(false);
                goodsItemViewHolder.setValue(item.mUSAListPOJO);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    public UltimateRecyclerviewViewHolder createViewHolderForType(ViewGroup viewGroup, int viewType) {
        UltimateRecyclerviewViewHolder holder;
        switch (viewType) {
            // The no-more row is inflated here and spans every column. Any other type is built by
            // the base adapter.
            case NoMoreHolder.NO_MORE_TYPE:
                View no_more_view = mInflater.inflate(R.layout.item_comments_no_more,viewGroup,false);
                setFullSpan(no_more_view);
                holder = new UltimateRecyclerviewViewHolder(no_more_view);
                break;
            default:
                holder = super.onCreateViewHolder(viewGroup, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    private class NoMoreHolder extends  UltimateViewAdapter<UltimateRecyclerviewViewHolder, RecommendItem>.ViewTypes{
        static final int NO_MORE_TYPE = 5;
    }

    /**
     * Appends only to the backing list; no change notification is sent here.
     */
    public void addNoMoreItem(){
        RecommendItem item = new RecommendItem(NoMoreHolder.NO_MORE_TYPE);
        mData.add(item);
    }

    public void addHomeBeans(List<HomeBaseBean> beans){
        // Nothing is added when the utility reports the list empty. Otherwise each bean becomes
        // one type-0 row, in the given order.
        if(!CollectionUtils.isCollectionEmpty(beans)){
            int count = beans.size();
            for(int i = 0;i < count ;i ++){
                HomeBaseBean bean = beans.get(i);
                RecommendItem item = new RecommendItem(0);
                item.mUSAListPOJO = bean;
                mData.add(item);
            }
        }
    }

}
