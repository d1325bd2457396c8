package com.mivonor.duoshoubang.ultimaterecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spacing of the goods cards of a staggered grid: a whole gap at the outer edges and between the
 * columns, and a gap below each card. Full-span rows (modules, headers, footers) get none.
 */
public class GLStaggeredSpacesItemDecorationHome extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public GLStaggeredSpacesItemDecorationHome(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
                || !(parent.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = params.getSpanIndex();
        // each column gets the same width: the gaps are shared out evenly
        outRect.left = mHorizontalSpace - column * mHorizontalSpace / spanCount;
        outRect.right = (column + 1) * mHorizontalSpace / spanCount;
        outRect.top = 0;
        outRect.bottom = mVerticalSpace;
    }
}
