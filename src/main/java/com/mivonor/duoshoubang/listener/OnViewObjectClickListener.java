/*
 * Click callback that passes an associated data object along with the clicked view.
 */
package com.mivonor.duoshoubang.listener;

import android.view.View;

/**
 * view和Object的点击事件监听器
 */
public interface OnViewObjectClickListener {

    void onViewClick(Object obj, View view);
}
