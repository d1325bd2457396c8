/*
 * Wraps a RecyclerView and finds its first visible adapter position, asking the layout manager it
 * holds at call time, so a manager swapped after of() is still handled.
 */
package com.mivonor.duoshoubang.ultimaterecyclerview.uiUtils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Visible-position queries over whichever layout manager a RecyclerView uses.
 */
public class PositionHelperUtil {

    private final RecyclerView mRecyclerView;

    private PositionHelperUtil(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public static PositionHelperUtil of(RecyclerView recyclerView) {
        return new PositionHelperUtil(recyclerView);
    }

    /**
     * Adapter position of the first visible row, RecyclerView.NO_POSITION when there is none.
     */
    public int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Also covers GridLayoutManager, a subclass of LinearLayoutManager.
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null makes the manager allocate one entry per span. The loop keeps the
            // smallest real position, so spans [5, NO_POSITION, 3] give 3, and spans that are all
            // empty give NO_POSITION.
            int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int min = RecyclerView.NO_POSITION;
            for (int position : first) {
                if (position != RecyclerView.NO_POSITION && (min == RecyclerView.NO_POSITION || position < min)) {
                    min = position;
                }
            }
            return min;
        }
        // Any other manager uses the adapter position of child 0, or NO_POSITION when there are no
        // children.
        return mRecyclerView.getChildCount() > 0
                ? mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0)) : RecyclerView.NO_POSITION;
    }
}
