/*
 * Lays out every row at full height: onMeasure swaps the parent's height constraint for AT_MOST
 * with a very large size, so the list measures all children and takes their total height.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义ListView 继承ListView 重写了测量方法 设置成不可滑动
 * 将高度测量规格设置为 Integer.MAX_VALUE >> 2 (2的29次方减1) 的 AT_MOST 模式，使其按内容完全展开
 */
public class GLNoScrollListView extends ListView {

	public GLNoScrollListView(Context context) {
		super(context);
	}

	public GLNoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLNoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged; only the height constraint is replaced.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
    
}
