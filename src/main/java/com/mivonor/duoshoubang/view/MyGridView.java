/*
 * Grid view that is measured at the full height of all its rows instead of a height limited by its
 * parent.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	// 实例化函数
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
     
    public MyGridView(Context context) {
        super(context);  
    }
  
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
     
    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two gives the largest size a measure spec can carry; paired with AT_MOST, it
		// lets the grid report its whole content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
