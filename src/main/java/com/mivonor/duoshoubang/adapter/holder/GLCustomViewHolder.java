/*
 * Wraps an item view whose root must be a RelativeLayout and exposes that root as rootLayout.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * View holder
 */
public class GLCustomViewHolder extends UltimateRecyclerviewViewHolder {


    public final RelativeLayout rootLayout;
    public GLCustomViewHolder(View itemView) {
        super(itemView);
        // If the inflated root is not a RelativeLayout, construction throws ClassCastException.
        rootLayout = (RelativeLayout) itemView;
    }
}
