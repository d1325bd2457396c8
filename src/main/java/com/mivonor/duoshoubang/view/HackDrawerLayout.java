/*
 * Drawer layout whose touch interception catches the two exception types, logs them and goes on.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * DrawerLayout that survives the multi-touch exceptions of its touch interception, like
 * MyHackyViewPager does for ViewPager.
 */
public class HackDrawerLayout extends DrawerLayout {
    private final static String TAG = "HackDrawerLayout";

    public HackDrawerLayout(Context context) {
        super(context);
    }

    public HackDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            android.util.Log.e(TAG, "hack drawer layout error", e);
            // Not intercepting lets the event go on to the children as if the drawer had no
            // interest in it, instead of the exception ending the touch handling.
            return false;
        }
    }
}
