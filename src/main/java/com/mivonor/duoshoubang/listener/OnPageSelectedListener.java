/*
 * Callback that receives the index of the newly selected page.
 */
package com.mivonor.duoshoubang.listener;

/**页面选中事件监听接口**/
public interface OnPageSelectedListener {
    void onPageSelected(int index);
}
