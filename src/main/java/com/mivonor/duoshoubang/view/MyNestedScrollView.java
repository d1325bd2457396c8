/*
 * Nested scroll view that records whether it is scrolled to the very bottom. While it is, each
 * dispatched touch event lets the parent intercept touch events again.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 滑到底部后允许父布局拦截触摸事件的nestedscrollview
 */
public class MyNestedScrollView extends NestedScrollView {

    /**
     * True only after the last scroll change left no content below the visible area.
     */
    private boolean flag = false;

    public MyNestedScrollView(Context context) {
        super(context);

    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (flag) {
            // Clearing the disallow request on every event lets the parent claim the following
            // moves once the bottom is reached.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Gap from the bottom of the last child to the bottom of the visible area. Zero means the
        // end is reached; a positive value means content remains below.
        int diff = (getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY()));
        //判断Scrollview滑到最底部
        if (diff == 0) {
            flag = true;
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
            flag = false;
        }
    }

}
