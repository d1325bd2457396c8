/*
 * Makes a grid measure its own size from its items instead of from its parent. onMeasure measures
 * each item through the recycler and adds its size along the layout axis once per row or column,
 * taking the cross-axis size from item 0. An EXACTLY spec on either axis replaces the computed
 * value. The result is kept in measuredWidth and measuredHeight and applied with
 * setMeasuredDimension.
 */
package com.mivonor.duoshoubang.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按子项尺寸自行测量宽高的GridLayoutManager
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Reused for every child: [0] is width plus horizontal margins, [1] is height plus vertical
     * margins. It keeps the previous child's values when a measure returns early or throws.
     */
    private int[] childDimensions = new int[2];

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        //子需要的width和height
        int width = 0;
        int height = 0;


        // Example: vertical, span 3, seven items 100 high. Items 0, 3 and 6 start rows, so height
        // is 300, and width comes from item 0.
        int count = getItemCount();
        int span = getSpanCount();

        //根据第一个构建个childWidthSpec
        for (int i = 0; i < count; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childDimensions);

            if (getOrientation() == HORIZONTAL) {
                // Only the first item of each column adds width, so a column counts once.
                width = width + (i % span == 0 ? childDimensions[0] : 0);
                if (i == 0) {
                    height = childDimensions[1];
                }
            } else {
                height = height + (i % span == 0 ? childDimensions[1] : 0);
                if (i == 0) {
                    width = childDimensions[0];
                }
            }
        }
        //如果是EXACTLY,让宽高为自身的
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:// xml or match_parent传入的值
                width = widthSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }


        setMeasuredHeight(height);
        // Stored for callers through the getters before the size is applied.
        setMeasuredWidth(width);
        setMeasuredDimension(width, height);

    }

    /**
     * 测量指定位置的child
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] dimensions) {

        // Positions past the item count leave dimensions unchanged.
        if (position >= getItemCount()) {
            return;
        }

        try {
            View view;
            view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // getChildMeasureSpec combines the given spec, this manager's padding and the
                // item's layout params.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                dimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                dimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Returns the view to the recycler so layout can reuse it.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
        }

    }

}
