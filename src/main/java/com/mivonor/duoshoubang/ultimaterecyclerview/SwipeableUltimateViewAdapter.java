/*
 * Adds to the header/footer adapter a list of the swipe layouts currently open. addSwipeLayout
 * registers a layout, and closeItem or a rebind drops it again; mMode decides whether registering
 * a layout first drops all the others.
 */
package com.mivonor.duoshoubang.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.ultimaterecyclerview.swipe.SwipeItemManagerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * UltimateViewAdapter that keeps track of the rows swiped open.
 */
public abstract class SwipeableUltimateViewAdapter<VH extends RecyclerView.ViewHolder, T> extends UltimateViewAdapter<VH, T> {

    /**
     * With the default Single mode, at most one layout stays listed unless setMode changes it.
     */
    private SwipeItemManagerInterface.Mode mMode = SwipeItemManagerInterface.Mode.Single;
    // swipe layouts currently open
    private final List<View> mOpenLayouts = new ArrayList<>();

    public SwipeableUltimateViewAdapter(Context context, List<T> data, OnItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }

    public void setMode(SwipeItemManagerInterface.Mode mode) {
        mMode = mode;
    }

    /**
     * A recycled row comes back closed.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A subclass override that skips super leaves a reused view listed as open for whatever
        // row it now shows.
        mOpenLayouts.remove(holder.itemView);
    }

    public void closeItem(int position) {
        // Walks backwards so that removing index i never shifts entries not yet checked; every
        // listed view whose layout position matches is dropped.
        for (int i = mOpenLayouts.size() - 1; i >= 0; i--) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mOpenLayouts.get(i).getLayoutParams();
            if (params != null && params.getViewLayoutPosition() == position) {
                mOpenLayouts.remove(i);
            }
        }
        // Asks for the row to be rebound so its view is drawn again.
        notifyItemChanged(position);
    }

    /**
     * Registers an opened swipe layout; in Single mode the others close. Null closes them all.
     */
    public void addSwipeLayout(View swipeLayout) {
        if (swipeLayout == null || mMode == SwipeItemManagerInterface.Mode.Single) {
            mOpenLayouts.clear();
        }
        if (swipeLayout != null) {
            mOpenLayouts.add(swipeLayout);
        }
    }
}
