/*
 * ViewPager whose intercept step catches two exception types thrown by the base implementation,
 * logs them, and returns false instead.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyHackyViewPager extends ViewPager {
	private final static String TAG = "HackyViewPager";
	
	public MyHackyViewPager(Context context) {
	    super(context);
	}
	
	public MyHackyViewPager(Context arg0, AttributeSet arg1) {
	    super(arg0, arg1);
	}
	
	@Override
	    public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Stays false when an exception is caught, so the pager does not take over that gesture
		// and it continues to the child views.
		boolean result = false;
	    try {
	    	result = super.onInterceptTouchEvent(arg0);
	    } catch (IllegalArgumentException e) {
	    	android.util.Log.e(TAG, "hacky viewpager error1");
	    } catch (ArrayIndexOutOfBoundsException e) {
	    	android.util.Log.e(TAG, "hacky viewpager error2");
	    }
	    return result;
	}
}
