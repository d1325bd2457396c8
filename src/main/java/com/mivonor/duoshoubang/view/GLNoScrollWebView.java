/*
 * A GLWebView whose onMeasure replaces the height constraint with AT_MOST and Integer.MAX_VALUE >>
 * 2, so the page measures to its content height while the width spec passes through.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自定义 webView 重写了测量方法，按内容高度完全展开
 */
public class GLNoScrollWebView extends GLWebView {

	public GLNoScrollWebView(Context context) {
		this(context, null, 0);
	}

	public GLNoScrollWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLNoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }


}
