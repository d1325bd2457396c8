/*
 * Click callback that passes the clicked view and its position.
 */
package com.mivonor.duoshoubang.listener;

import android.view.View;

public interface OnViewPositionListener {

    void onViewPositionClick(View view, int position);
}
