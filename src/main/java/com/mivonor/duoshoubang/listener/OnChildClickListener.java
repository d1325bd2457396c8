/*
 * Click callback for a child row given by group and child position, plus the inherited item click.
 */
package com.mivonor.duoshoubang.listener;

import android.view.View;

/**
 * 子节点点击事件监听器
 */
public interface OnChildClickListener extends OnItemClickListener {

    void onChildClick(int groupPosition, int childPosition, View view);
}
