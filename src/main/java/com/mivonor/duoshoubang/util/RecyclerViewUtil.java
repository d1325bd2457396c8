/*
 * Finds the adapter position of the first item that is fully visible in a RecyclerView, for linear
 * and staggered grid layouts.
 */
package com.mivonor.duoshoubang.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView util
 */
public class RecyclerViewUtil {
    /* Disable create */
    private RecyclerViewUtil() {
    }

    /**
     * 获取 RecyclerView 第一个 Item 位置
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        // Stays 0 for a null view or any other layout manager. LinearLayoutManager returns
        // RecyclerView.NO_POSITION (-1) when no item is completely visible.
        int firstVisiblePosition = 0;
        if (null != recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // One slot per span: each span reports its own first fully visible position, and
                // NumberUtil.minOf reduces them to the single value returned.
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(lastPositions);
                firstVisiblePosition = NumberUtil.minOf(lastPositions);
            }
        }

        return firstVisiblePosition;
    }
}
