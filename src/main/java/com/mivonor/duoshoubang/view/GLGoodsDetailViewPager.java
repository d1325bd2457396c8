/*
 * ViewPager that takes over a touch gesture as soon as one move step is more horizontal than
 * vertical, using raw screen coordinates kept between calls. Down, up and all other actions are
 * left to ViewPager's own interception.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GLGoodsDetailViewPager extends ViewPager {


    private int mLastX, mLastY;
    private int mCurX, mCurY;
    private int mDx, mDy;

    public GLGoodsDetailViewPager(Context context) {
        this(context, null);
    }

    public GLGoodsDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // Raw screen coordinates are used so the pager's own scrolling does not shift the measured
        // positions.
        mCurX = (int) ev.getRawX();
        mCurY = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas run from the previous event, not from the down point; e.g. a move from
                // (100,200) to (112,205) gives dx 12 and dy 5, so the gesture is intercepted.
                mDx = mCurX - mLastX;
                mDy = mCurY - mLastY;
                if (Math.abs(mDx) > Math.abs(mDy)) {
                    // 横向滑动时拦截事件
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        // Updated on every action, including down, so the first move is measured from the
        // touch-down point.
        mLastX = mCurX;
        mLastY = mCurY;
        return intercept;

    }


}
