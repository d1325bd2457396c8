package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager: setNextItem moves on by one page and wraps from the last page back to the first;
 * swiping can be switched off.
 */
public class CycleViewPager extends ViewPager {

    private boolean mCanScroll = true;

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void setNextItem() {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }
        int next = (getCurrentItem() + 1) % getAdapter().getCount();
        // the jump back to the first page is not animated
        setCurrentItem(next, next != 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
