/*
 * List view that drops every move event at dispatch, while down, up and other events reach the
 * list as usual.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListViewGroup extends ListView {
	public MyListViewGroup(Context context) {
		super(context);
	}
	
	public MyListViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// 移动事件直接消费，不交给列表处理
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true reports the move as handled, so the list neither scrolls nor passes the
		// move to its rows, while taps still work.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			return true;
		}else{
			return super.dispatchTouchEvent(ev);
		}
	}
}
