/*
 * Extends the platform ScrollView only to pass each onScrollChanged call, with its new and old
 * scroll offsets, to one optional listener. setOnScrollListener replaces that listener, and
 * passing null stops the forwarding.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to a listener.
 */
public class StickyScrollView extends ScrollView {

    private IOnScrollListener mOnScrollListener;

    public interface IOnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(IOnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class runs first, and the listener is called after it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
