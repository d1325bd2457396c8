package com.mivonor.duoshoubang.ultimaterecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half of the gap on each side of every item, so two neighbours are a whole gap apart.
 */
public class GLStaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHalfHorizontalSpace;
    private final int mHalfVerticalSpace;

    public GLStaggeredSpacesItemDecoration(int halfHorizontalSpace, int halfVerticalSpace) {
        mHalfHorizontalSpace = halfHorizontalSpace;
        mHalfVerticalSpace = halfVerticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfHorizontalSpace, mHalfVerticalSpace, mHalfHorizontalSpace, mHalfVerticalSpace);
    }
}
