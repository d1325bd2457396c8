package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flow layout showing at most MAX_LINES lines. When its tags need more, it tells the
 * SizeListener once how many of the leading tags fit, so that the screen can show that many.
 */
public class FlowLayout2 extends FlowLayoutMore {

    private static final int MAX_LINES = 2;

    private SizeListener mSizeListener;
    // one set of tags is reported once
    private boolean mReported = false;

    public interface SizeListener {
        void setSize(int size);
    }

    public FlowLayout2(Context context) {
        super(context);
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeListener(SizeListener listener) {
        mSizeListener = listener;
        mReported = false;
        requestLayout();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        mReported = false;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        mReported = false;
    }

    @Override
    protected int getMaxLines() {
        return MAX_LINES;
    }

    @Override
    protected void onLinesMeasured(int shownCount, int childCount) {
        if (shownCount < childCount && mSizeListener != null && !mReported) {
            mReported = true;
            final int size = shownCount;
            // the listener changes views: not while measuring
            post(new Runnable() {
                @Override
                public void run() {
                    if (mSizeListener != null) {
                        mSizeListener.setSize(size);
                    }
                }
            });
        }
    }
}
