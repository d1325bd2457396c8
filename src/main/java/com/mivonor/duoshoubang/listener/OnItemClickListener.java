/*
 * Click callback reporting the adapter position and the clicked view.
 */
package com.mivonor.duoshoubang.listener;

import android.view.View;

/**
 * Adapter点击事件监听器
 */
public interface OnItemClickListener {

    void onClickItem(int position, View view);
}
