/*
 * Lets a downward drag on the last child slide it down by half the finger distance to uncover the
 * first child, then animates it back on release. onInterceptTouchEvent records the down position
 * in mDownY and takes over the gesture once the finger has gone down past the touch slop while
 * nothing in the content can scroll up. onTouchEvent then measures from that same mDownY to place
 * the content.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a background view (the first child) under the content (the last child). Pulling down
 * content that is already at its top slides it down and uncovers the background; letting go
 * slides it back.
 */
public class SlidingViewLayout extends FrameLayout {

    private final int mTouchSlop;
    private float mDownY;

    public SlidingViewLayout(Context context) {
        this(context, null);
    }

    public SlidingViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getBackgroundView() {
        // With a single child there is no background, so null here makes onInterceptTouchEvent
        // pass every touch through.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * Recurses through every descendant, so a scrollable view nested anywhere in the content that
     * is not at its top blocks the pull.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null || getBackgroundView() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: slop 16 px and down at y 100; a move to 110 is not taken, but a move to 120
            // is, provided nothing inside can scroll up. Upward moves give a negative difference
            // and never intercept.
            return ev.getY() - mDownY > mTouchSlop && !canScrollUp(content);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // mDownY comes from the ACTION_DOWN seen in onInterceptTouchEvent. A finger 100 px
            // below it puts the content 50 px down; above it, Math.max keeps the content at 0.
            case MotionEvent.ACTION_MOVE:
                // the content follows the finger at half speed
                content.setTranslationY(Math.max(0, (ev.getY() - mDownY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel animates the translation back to 0, covering the background
                // again.
                content.animate().translationY(0).start();
                return true;
            default:
                // Returning true for every other action, ACTION_DOWN included, keeps the rest of
                // the gesture coming to this view.
                return true;
        }
    }
}
