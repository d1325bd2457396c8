/*
 * Callbacks for the press, release and cancel of a touch on a view.
 */
package com.mivonor.duoshoubang.listener;

import android.view.View;

/**
 * View事件监听
 * */
public interface ViewTouchListener {
    void onViewDown(View v);
    void onViewUp(View v);
    void onViewCancel(View v);
}
