package com.mivonor.duoshoubang.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.util.ClickUtil;

/**
 * Base holder of the UltimateViewAdapter rows. A click handed to it reports the holder's
 * mPosition to the item click listener.
 */
public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder implements ClickUtil.OnNoFastClickListener {

    /**
     * Adapter position of the bound row, set by the adapters when they bind.
     */
    public int mPosition;

    protected OnItemClickListener itemClickListener;

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }

    public UltimateRecyclerviewViewHolder(View itemView, OnItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onNoFastClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onClickItem(mPosition, v);
        }
    }
}
