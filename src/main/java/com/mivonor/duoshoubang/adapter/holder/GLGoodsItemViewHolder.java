/*
 * Thin RecyclerView holder that hands all goods-item binding to a GoodsItemHolder built over the
 * same item view, with or without the extra spma string.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.view.View;

import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLGoodsItemViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Created once per holder and reused for every bind, so its view references match this item
     * view.
     */
    private final GoodsItemHolder binder ;

    public GLGoodsItemViewHolder(View itemView, Context mContext, GLViewPageDataModel pageDataModel ) {
        super(itemView);
        binder = new GoodsItemHolder(itemView,mContext,pageDataModel);
    }
    public GLGoodsItemViewHolder(View itemView, Context mContext, GLViewPageDataModel pageDataModel ,String spma ) {
        super(itemView);
        binder = new GoodsItemHolder(itemView,mContext,pageDataModel,spma);
    }


    /**
     * Delegates directly; this holder sets no position or state of its own.
     */
    public void setValue(HomeBaseBean item) {

        binder.setValue(item);

    }



}
