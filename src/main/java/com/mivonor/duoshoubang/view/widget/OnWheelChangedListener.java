package com.mivonor.duoshoubang.view.widget;

/**
 * Hears the current item of a WheelView change.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
